/*
 * Holds one button's settings, which MenuRow reads once when it builds a row's buttons.
 */
package com.zentera.womaiwopai.common.component.SwipeMenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: its background, width in pixels and icon.
 */
public class SwipeMenuItem {

    private Context mContext;
    private Drawable background;
    /**
     * In pixels, passed straight to the button's layout width; the default 0 gives a button with
     * no width that adds nothing to the menu width.
     */
    private int width;
    /**
     * A drawable resource id; 0 means no image is set.
     */
    private int icon;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
