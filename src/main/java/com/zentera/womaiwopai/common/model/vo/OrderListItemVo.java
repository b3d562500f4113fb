/*
 * Carries one row of an order list as a Serializable bean: auction and order ids, the agent's name
 * and picture, bid and deposit texts, goods details, a countdown, a link and a Btn with the row's
 * button flags. State values such as bidstate and type are Strings, so callers compare them as
 * text, for example "2" rather than 2.
 */
package com.zentera.womaiwopai.common.model.vo;

import java.io.Serializable;

public class OrderListItemVo implements Serializable{
    private String saleid;
    private String agentname;//	String	代理人名称
    private String agentpic;//	String	代理人头像
    private String biddesc;//	String	竞标信息
    private String depositdesc;//	String	竞标状态: 1—竞标中，2-竞标成功，3-竞标失败状态描述
    private String bidstate;//	String	竞标状态: 1—竞标中，2-竞标成功，3-竞标失败
    /**
     * By the comments, type adds state 0 (deposit not yet paid) to the three states it shares with
     * bidstate; nothing here keeps the two in step.
     */
    private String type;//	String	订单状态，0—待交纳定金，1—竞标中，2-竞标成功，3-竞标失败
    private String goodspic;//	String	商品图片
    private String servicetel;//客服电话
    private String strikeprice;
    private String goodsname;
    private String pic;
    /**
     * btn starts as null, so a reader must check it before reading its flags. A Btn built with its
     * defaults reports every button hidden.
     */
    private Btn btn;
    /**
     * A primitive long, so an item with no countdown reads as 0.
     */
    private long counttime;
    private String itemurl;//商品链接
    private String orderid;//保证金支付时,跳转支付页使用


    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getItemurl() {
        return itemurl;
    }

    public void setItemurl(String itemurl) {
        this.itemurl = itemurl;
    }

    public void setBtn(Btn btn) {
        this.btn = btn;
    }

    public Btn getBtn() {
        return btn;
    }

    public String getStrikeprice() {
        return strikeprice;
    }

    public void setStrikeprice(String strikeprice) {
        this.strikeprice = strikeprice;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getBidid() {
        return bidid;
    }

    /**
     * Though declared here among the methods, bidid is an ordinary instance field like those above
     * and starts as null.
     */
    private String bidid;

    public void setBidid(String bidid) {
        this.bidid = bidid;
    }

    public void setAgentname(String agentname) {
        this.agentname = agentname;
    }

    public void setAgentpic(String agentpic) {
        this.agentpic = agentpic;
    }

    public void setBiddesc(String biddesc) {
        this.biddesc = biddesc;
    }

    public void setDepositdesc(String depositdesc) {
        this.depositdesc = depositdesc;
    }

    public void setGoodspic(String goodspic) {
        this.goodspic = goodspic;
    }

    public void setBidstate(String bidstate) {
        this.bidstate = bidstate;
    }

    public void setSaleid(String saleid) {
        this.saleid = saleid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setServicetel(String servicetel) {
        this.servicetel = servicetel;
    }

    public String getAgentname() {
        return agentname;
    }

    public String getAgentpic() {
        return agentpic;
    }

    public String getBiddesc() {
        return biddesc;
    }

    public String getDepositdesc() {
        return depositdesc;
    }

    public String getGoodspic() {
        return goodspic;
    }

    public String getBidstate() {
        return bidstate;
    }

    public String getSaleid() {
        return saleid;
    }

    public String getType() {
        return type;
    }

    public String getServicetel() {
        return servicetel;
    }

    public void setCounttime(long counttime) {
        this.counttime = counttime;
    }

    public long getCounttime() {
        return counttime;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
