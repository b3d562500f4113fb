package com.zentera.womaiwopai.mvp.model;

/**
 * 商品详情页的相关推荐: the same reply as the marked goods list (a value list of sale items),
 * so its ValueBean is GoodsDetailCollectionModel.ValueBean.
 */
public class GoodsDetailRecomendModel extends GoodsDetailCollectionModel {
}
