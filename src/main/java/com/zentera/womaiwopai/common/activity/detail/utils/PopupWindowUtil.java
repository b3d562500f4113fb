/*
 * Computes where to place a popup against an anchor view, in screen coordinates. The popup content
 * is measured at its natural size, then placed directly below the anchor, or directly above it
 * when there is not enough room below. In both cases it is right-aligned with the screen edge.
 */
package com.zentera.womaiwopai.common.activity.detail.utils;

import android.view.View;

/**
 * 计算弹窗相对锚点View的显示位置
 */
public class PopupWindowUtil {

    /**
     * 弹窗显示在锚点下方；下方放不下时显示在锚点上方。
     *
     * @param anchorView  锚点View
     * @param contentView 弹窗内容View
     * @return 弹窗左上角在屏幕上的x, y（配合 Gravity.START | Gravity.TOP 使用）
     */
    public static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        final int screenHeight = anchorView.getContext().getResources().getDisplayMetrics().heightPixels;
        final int screenWidth = anchorView.getContext().getResources().getDisplayMetrics().widthPixels;
        // The content is not shown yet, so it has to be measured here; UNSPECIFIED lets it report
        // its natural size.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 下方剩余空间不足时向上弹出
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }
}
