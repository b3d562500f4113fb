package com.zentera.womaiwopai.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

/**
 * The X5 WebView of the web tabs, telling a callback where the page is scrolled to (the top is
 * t == 0), so a pull-to-refresh around it works only at the top.
 */
public class MyX5WebView extends WebView {
    private OnScrollChangedCallback mOnScrollChangedCallback;

    public MyX5WebView(Context context) {
        super(context);
        listenToScroll();
    }

    public MyX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listenToScroll();
    }

    public MyX5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        listenToScroll();
    }

    /** The page scrolls inside the engine's view, so its scrolling is what is reported. */
    private void listenToScroll() {
        getChildAt(0).setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (mOnScrollChangedCallback != null) {
                    mOnScrollChangedCallback.onScroll(scrollX, scrollY);
                }
            }
        });
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    public interface OnScrollChangedCallback {
        void onScroll(int l, int t);
    }
}
