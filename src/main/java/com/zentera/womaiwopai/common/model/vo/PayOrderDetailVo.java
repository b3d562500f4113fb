package com.zentera.womaiwopai.common.model.vo;

/**
 * 旧版结算接口（PayProxy）返回的订单信息；调用方只把它作为整体传递，不读取字段
 */
public class PayOrderDetailVo {
}
