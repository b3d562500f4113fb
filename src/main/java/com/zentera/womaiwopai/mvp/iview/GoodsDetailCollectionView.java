/*
 * Callbacks for a paged list of collection items: item results, load-more toggles, empty or filled
 * layouts, and failure carrying the whole model.
 */
package com.zentera.womaiwopai.mvp.iview;

import com.zentera.womaiwopai.mvp.model.GoodsDetailCollectionModel;

import java.util.List;

/**
 * 收藏、取消收藏
 */
public interface GoodsDetailCollectionView {
    void httpSuccess(List<GoodsDetailCollectionModel.ValueBean> valueBeans);
    void showLoadMoreEnnable();
    void hintLoadMoreEnable();
    void yesDataLayout();
    void noDataLayout();
    void httpError(GoodsDetailCollectionModel baseResult);
}
