/*
 * Callback delivering a chosen goods type number and its display name.
 */
package com.zentera.womaiwopai.mvp.iview;

/**
 * 选择商品类型联网
 */
public interface ChooseGoodsTypeIview {
    public void returnChooseGoodsType(int type, String displayName);

}
