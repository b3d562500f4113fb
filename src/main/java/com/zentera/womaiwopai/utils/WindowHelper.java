/*
 * Lazily created process-wide helper that reads the default display's width and height in pixels
 * through a WindowManager.
 */
package com.zentera.womaiwopai.utils;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class WindowHelper{
    private WindowManager manager;

    private static WindowHelper instance;


    private WindowHelper(Context context){
        manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }


    public static WindowHelper getInstance(Context context){

        if(instance == null){
            // Only the first caller's context is used to get the manager; later contexts are
            // ignored, and the instance keeps this manager for the life of the process.
            instance = new WindowHelper(context);
        }

        return instance;

    }

    /***
     * 获取屏幕宽度
     */
    @SuppressWarnings("deprecation")
    public  int getWindowWidth() {

        Display display = manager.getDefaultDisplay();
        return display.getWidth();
    }


    /**
     * 获取屏幕的高度
     */

    @SuppressWarnings("deprecation")
    public int getWindowHeight() {

        Display display = manager.getDefaultDisplay();

        return display.getHeight();
    }
}
