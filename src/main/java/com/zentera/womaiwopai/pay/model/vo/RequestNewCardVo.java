/*
 * Collects the order, payment kind and details of a card used for the first time into one mutable
 * object, with every field set separately and nothing validated. Unlike RequestHadCardVo it does
 * not implement Serializable, so it cannot be put into an Intent as a Serializable extra.
 */
package com.zentera.womaiwopai.pay.model.vo;

/**
 * 新卡快捷支付的请求参数，加密后提交
 */
public class RequestNewCardVo {
    private String orderid;
    private String paybusitype;
    /**
     * type is a String and is separate from cardtype.
     */
    private String type;
    /**
     * cardtype is an int like BankCardItemVo.type, so that value can be copied across directly.
     */
    private int cardtype;
    /**
     * The card number is held as a plain string. Nothing here masks or checks it.
     */
    private String cardno;
    private String cardname;
    private String cardidno;
    private String cardphone;
    /**
     * cardexp and cardcvv2 are plain strings. This class checks neither their format nor their
     * length.
     */
    private String cardexp;
    private String cardcvv2;
    private String capcorg;
    private String chkcode;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getPaybusitype() {
        return paybusitype;
    }

    public void setPaybusitype(String paybusitype) {
        this.paybusitype = paybusitype;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCardtype() {
        return cardtype;
    }

    public void setCardtype(int cardtype) {
        this.cardtype = cardtype;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getCardname() {
        return cardname;
    }

    public void setCardname(String cardname) {
        this.cardname = cardname;
    }

    public String getCardidno() {
        return cardidno;
    }

    public void setCardidno(String cardidno) {
        this.cardidno = cardidno;
    }

    public String getCardphone() {
        return cardphone;
    }

    public void setCardphone(String cardphone) {
        this.cardphone = cardphone;
    }

    public String getCardexp() {
        return cardexp;
    }

    public void setCardexp(String cardexp) {
        this.cardexp = cardexp;
    }

    public String getCardcvv2() {
        return cardcvv2;
    }

    public void setCardcvv2(String cardcvv2) {
        this.cardcvv2 = cardcvv2;
    }

    public String getCapcorg() {
        return capcorg;
    }

    public void setCapcorg(String capcorg) {
        this.capcorg = capcorg;
    }

    public String getChkcode() {
        return chkcode;
    }

    public void setChkcode(String chkcode) {
        this.chkcode = chkcode;
    }
}
