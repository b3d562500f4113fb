/*
 * Immutable holder that carries one int message, set when it is built.
 */
package com.zentera.womaiwopai.event;

public class SimpleIntEvent {
	private int mMsg;
	public SimpleIntEvent(int msg) {
		mMsg = msg;
	}
	
	public int getMsg() {
		return mMsg;
	}
}
