/*
 * Carries the fields of a saved-card payment request as strings, each filled through its own
 * setter. Being Serializable, it can travel in an Intent extra or a Bundle.
 */
package com.zentera.womaiwopai.pay.model.vo;

import java.io.Serializable;

/**
 * 已绑定银行卡支付的请求参数，加密后提交
 */
public class RequestHadCardVo implements Serializable {
    private String orderid;
    /**
     * A String, whereas PayModel.CardsBean.id is a long, so a saved card's id needs converting
     * when it is set here.
     */
    private String cardid;
    /**
     * The amount as text. No parsing or rounding happens in this class.
     */
    private String money;
    private String paybusitype;
    private String chkcode;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getCardid() {
        return cardid;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPaybusitype() {
        return paybusitype;
    }

    public void setPaybusitype(String paybusitype) {
        this.paybusitype = paybusitype;
    }

    public String getChkcode() {
        return chkcode;
    }

    public void setChkcode(String chkcode) {
        this.chkcode = chkcode;
    }
}
