/*
 * Gives the pixel width and height of the default display through a single shared instance that
 * holds a WindowManager.
 */
package com.zentera.womaiwopai.config;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class WindowHelper {

	private WindowManager manager;
	private static WindowHelper instance;
	
	private WindowHelper(Context context) {
		manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	}
	
	/**
	 * The lazily created instance keeps the WindowManager from the first caller's context, and
	 * contexts passed on later calls are ignored.
	 */
	public static WindowHelper getInstance(Context context) {
		if (instance == null) {
			instance = new WindowHelper(context);
		}
		return instance;
	}
	
	public int getWindowWidth() {
		Display display = manager.getDefaultDisplay();
		return display.getWidth();
	}
	
	public int getWindowHeight() {
		Display display = manager.getDefaultDisplay();
		return display.getHeight();
	}
	
}
