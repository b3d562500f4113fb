/*
 * A staggered grid layout manager that hands span count and orientation straight to the
 * superclass, adding no behaviour.
 */
package com.zentera.womaiwopai.utils;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * The staggered grid of the goods lists.
 */
public class MyStaggerGrildLayoutManger extends StaggeredGridLayoutManager {

    public MyStaggerGrildLayoutManger(Context context, int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
