/*
 * Callbacks carrying the recommendation model on success or failure; both receive the same model
 * type.
 */
package com.zentera.womaiwopai.mvp.iview;

import com.zentera.womaiwopai.mvp.model.GoodsDetailRecomendModel;

/**
 * 推荐联网
 */
public interface GoodsDetailRecomendView {
    void httpRecomendSuccess(GoodsDetailRecomendModel detailRecomendModel);
    void httpRecomendError(GoodsDetailRecomendModel detailRecomendModel);
}
