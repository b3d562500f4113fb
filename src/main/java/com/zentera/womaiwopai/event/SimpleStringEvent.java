/*
 * Immutable holder that carries one String message, set when it is built.
 */
package com.zentera.womaiwopai.event;

public class SimpleStringEvent {
	private String mMsg;
	public SimpleStringEvent(String msg) {
		mMsg = msg;
	}
	
	public String getMsg() {
		return mMsg;
	}
}
