/*
 * Goods detail contract. Extending raw BaseIview makes httpSuccess and httpError take Object,
 * alongside loading, collection, login, layout and price-map callbacks.
 */
package com.zentera.womaiwopai.mvp.iview;

import java.util.Map;

/**
 * 第一次请求
 */
public interface GoodsDetailView extends BaseIview{
    void showLoading();
    void hindLoading();
    void collectionSuccess(int type,String message);
    void collectionError(int type,String message);
    void showLogin();
    void yesDataLayout();
    void noDataLayout();
    void isCollection(boolean isCollection);
    void getPriceYouhuiquan(Map<String,String> map);
}
