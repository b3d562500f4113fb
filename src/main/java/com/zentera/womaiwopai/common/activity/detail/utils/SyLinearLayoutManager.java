/*
 * A LinearLayoutManager that reports it cannot scroll vertically, so a RecyclerView using it
 * leaves vertical dragging to the enclosing scroll container.
 */
package com.zentera.womaiwopai.common.activity.detail.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 嵌套在ScrollView中的列表用：列表本身不滚动，由外层ScrollView统一滚动。
 */
public class SyLinearLayoutManager extends LinearLayoutManager {

    public SyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
