/*
 * Names the four int codes 0 to 3 that choose which order list is requested.
 */
package com.zentera.womaiwopai.common.model.vo;

public class OrderListType {

    /**
     *	Int
     * 类型
     * 0—全部订单
     * 1—待付款
     * 2—立即获取订单
     * 3—售后订单
     */
    public static final int ALL_ORDER = 0;
    public static final int NO_PAY = 1;
    public static final int NOW_TIME = 2;
    public static final int AFTER_SALE = 3;
}
