/*
 * A plain ScrollView subclass that adds only the code and XML constructors; it keeps all of
 * ScrollView's scrolling behaviour unchanged.
 */
package com.zentera.womaiwopai.common.activity.detail.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 商品详情外层滚动View，内部的列表（SyLinearLayoutManager）不滚动，全部内容随它一起滚动。
 */
public class SyLinearNestScrollView extends ScrollView {

    public SyLinearNestScrollView(Context context) {
        super(context);
    }

    public SyLinearNestScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
