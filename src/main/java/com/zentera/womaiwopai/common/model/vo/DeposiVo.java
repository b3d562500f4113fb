/*
 * Carries the data for paying a deposit as a Serializable bean: order id, amount text, notice
 * lines, a card list and an auction id.
 */
package com.zentera.womaiwopai.common.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeposiVo implements Serializable{
    private String orderid;//订单号，判断定金交结果是用到该字段
    private String amount;//缴费金额
    /**
     * Both lists start empty, so their getters return a non-null list unless a setter was given
     * null. The setters keep the passed list itself and the getters hand back the live list, so a
     * caller's edits change this object.
     */
    private List<String> intro=new ArrayList<String>();//提示文字
    private List<Card> cards=new ArrayList<Card>();//银行卡列表
    private int saleid;

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }

    public List<Card> getCards() {
        return cards;
    }

    public int getSaleid() {
        return saleid;
    }

    public String getAmount() {
        return amount;
    }

    public List<String> getIntro() {
        return intro;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setSaleid(int saleid) {
        this.saleid = saleid;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setIntro(List<String> intro) {
        this.intro = intro;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

}
