package com.zentera.womaiwopai.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes, and sizes from the 540 x 960 px design scaled to this screen. Making one also
 * records the status bar height that getStatusBarHeight() returns.
 */
public class SceenMannage {
    private static final float DESIGN_WIDTH = 540f;
    private static final float DESIGN_HEIGHT = 960f;
    private static int statusBarHeight;

    private int screenWidth;
    private int screenHeight;

    public SceenMannage(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The status bar height recorded by the last SceenMannage made, 0 before any. */
    public static int getStatusBarHeight() {
        return statusBarHeight;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /** A design width in px on this screen. */
    public int changeWidth(int width) {
        return Math.round(width * screenWidth / DESIGN_WIDTH);
    }

    /** A design height in px on this screen. */
    public int changeHight(int height) {
        return Math.round(height * screenHeight / DESIGN_HEIGHT);
    }

    /** A design vertical margin in px on this screen. */
    public int changeMargin(int margin) {
        return changeHight(margin);
    }
}
