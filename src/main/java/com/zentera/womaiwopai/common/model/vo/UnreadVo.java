/*
 * Holds two counts as int fields, each reading 0 until its setter is called.
 */
package com.zentera.womaiwopai.common.model.vo;

public class UnreadVo {
    private int ing;//竞拍中的个数
    private int notpaid;//未支付定金的个数

    public void setNotpaid(int notpaid) {
        this.notpaid = notpaid;
    }

    public void setIng(int ing) {
        this.ing = ing;
    }

    public int getNotpaid() {
        return notpaid;
    }

    public int getIng() {

        return ing;
    }
}
