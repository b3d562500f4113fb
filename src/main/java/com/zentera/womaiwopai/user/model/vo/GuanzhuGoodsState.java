/*
 * Integer page-type codes; GuanzhuGoodsListFragment compares NO_START to choose its empty text.
 */
package com.zentera.womaiwopai.user.model.vo;

public class GuanzhuGoodsState {
    public static final int NO_START = 1;
    public static final int NOW_TIME = 2;

}
