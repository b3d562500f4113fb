/*
 * Gathers what an order detail shows into one bean: order id and time, state text, courier and
 * tracking number, after-sale text, deliveries, address and shop, custom content, remark, the
 * goods' name and picture, an item link and the price lines. Every field is set and read as is,
 * with no derived values. Times and amounts stay as strings, and nothing here parses or formats
 * them.
 */
package com.zentera.womaiwopai.common.model.vo;

import java.util.List;
import java.util.Map;

/**
 * 订单详情
 */
public class OrderDetailVo {
    private String orderid;
    private String ordertime;
    private String statedesc;
    private String expresscompany;
    private String expressnumber;
    private String aftersale;
    /**
     * deliveries is a String-to-String map, and the setter keeps the map it is given rather than a
     * copy, so later changes by the caller show through the getter.
     */
    private Map<String,String> deliveries;
    private String addr;
    private String shop;
    /**
     * An unset customtype reads 0, while customcontent and custominscribe read null until they are
     * set.
     */
    private int customtype;
    private String customcontent;
    private String custominscribe;
    private String remark;
    private String goodsname;
    private String minpic;
    /**
     * pricevos holds the price rows as ValueNameVo name and value pairs, in whatever order the
     * list was given; like deliveries, it is stored by reference.
     */
    private List<ValueNameVo> pricevos;
    private String itemurl;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    public String getStatedesc() {
        return statedesc;
    }

    public void setStatedesc(String statedesc) {
        this.statedesc = statedesc;
    }

    public String getExpresscompany() {
        return expresscompany;
    }

    public void setExpresscompany(String expresscompany) {
        this.expresscompany = expresscompany;
    }

    public String getExpressnumber() {
        return expressnumber;
    }

    public void setExpressnumber(String expressnumber) {
        this.expressnumber = expressnumber;
    }

    public String getAftersale() {
        return aftersale;
    }

    public void setAftersale(String aftersale) {
        this.aftersale = aftersale;
    }

    public Map<String,String> getDeliveries() {
        return deliveries;
    }

    public void setDeliveries(Map<String,String> deliveries) {
        this.deliveries = deliveries;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getShop() {
        return shop;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }

    public int getCustomtype() {
        return customtype;
    }

    public void setCustomtype(int customtype) {
        this.customtype = customtype;
    }

    public String getCustomcontent() {
        return customcontent;
    }

    public void setCustomcontent(String customcontent) {
        this.customcontent = customcontent;
    }

    public String getCustominscribe() {
        return custominscribe;
    }

    public void setCustominscribe(String custominscribe) {
        this.custominscribe = custominscribe;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getMinpic() {
        return minpic;
    }

    public void setMinpic(String minpic) {
        this.minpic = minpic;
    }

    public List<ValueNameVo> getPricevos() {
        return pricevos;
    }

    public void setPricevos(List<ValueNameVo> pricevos) {
        this.pricevos = pricevos;
    }

    public String getItemurl() {
        return itemurl;
    }

    public void setItemurl(String itemurl) {
        this.itemurl = itemurl;
    }
}
