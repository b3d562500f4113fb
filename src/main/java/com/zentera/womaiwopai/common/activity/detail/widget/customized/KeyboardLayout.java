/*
 * Reports soft-keyboard state by watching this layout's height: a shrink is reported as
 * KEYBOARD_STATE_SHOW and a growth as KEYBOARD_STATE_HIDE. Nothing is reported until a listener is
 * set.
 */
package com.zentera.womaiwopai.common.activity.detail.widget.customized;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 监听软键盘弹起/收起的布局：软键盘弹起时布局高度变小，收起时恢复。
 */
public class KeyboardLayout extends FrameLayout {

    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_SHOW = -3;

    private onKeyboaddsChangeListener mListener;

    public interface onKeyboaddsChangeListener {
        void onKeyBoardStateChange(int state);
    }

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnkbdStateListener(onKeyboaddsChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first sizing (old height 0) and changes that keep the height are ignored, so initial
        // layout and width-only changes produce no event.
        if (mListener == null || oldh == 0 || h == oldh) {
            return;
        }
        mListener.onKeyBoardStateChange(h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
    }
}
