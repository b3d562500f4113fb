/*
 * Holds four int flags that say which action buttons an order item shows; OrderListItemVo carries
 * one as its btn field.
 */
package com.zentera.womaiwopai.common.model.vo;

public class Btn {
    /**
     * Each flag starts at 0, so a new Btn shows no buttons until a setter passes 1. Any other
     * value is stored exactly as given.
     */
    private int pay = 0;//	是否显示付款按钮，0=不显示 1=显示
    private int receive = 0;//	是否显示领取按钮，0=不显示 1=显示
    private int service = 0;//	是否显示客服按钮，0=不显示 1=显示
    private int logistics= 0;//	是否显示查看物流按钮，0=不显示 1=显示

    public void setPay(int pay) {
        this.pay = pay;
    }

    public void setLogistics(int logistics) {
        this.logistics = logistics;
    }

    public void setReceive(int receive) {
        this.receive = receive;
    }

    public int getReceive() {

        return receive;
    }

    public int getService() {
        return service;
    }

    public void setService(int service) {
        this.service = service;
    }

    public int getPay() {
        return pay;
    }

    public int getLogistics() {
        return logistics;
    }
}
