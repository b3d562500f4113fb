package com.zentera.womaiwopai.common.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Lays its children out in rows, left to right, starting a new row when the next child would
 * pass the right edge (used for a need's tags): the goods detail's flow layout, under the name
 * the need and chat rows import.
 */
public class FlowLayout extends com.zentera.womaiwopai.common.activity.detail.widget.flowlayout.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
