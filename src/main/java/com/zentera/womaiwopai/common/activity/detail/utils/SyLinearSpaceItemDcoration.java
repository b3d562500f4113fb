/*
 * Adds a fixed pixel gap below every RecyclerView item, including the last, by setting only the
 * bottom offset and leaving the other sides untouched.
 */
package com.zentera.womaiwopai.common.activity.detail.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 纵向列表的条目间距（像素），加在每一条的下方。
 */
public class SyLinearSpaceItemDcoration extends RecyclerView.ItemDecoration {

    private int space;

    public SyLinearSpaceItemDcoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }
}
