/*
 * Holds a reply with a version number and a nested ValueBean of sale, bid, price, deposit, state,
 * rule-link, order and button-text fields. Prices arrive both as raw digit strings and as ready
 * display texts. Every field has a getter and setter, including saleid, orderid, cfrmbtn and
 * btndisp, which the sample reply lacks. Any field the reply omits keeps 0, or null for strings.
 */
package com.zentera.womaiwopai.mvp.model;

import com.obsadex.frame.net.biz.BaseResult;

import java.io.Serializable;

public class GoodsDetailBottomButtonModel extends BaseResult implements Serializable {


    /**
     * version : 1
     * value : {"bidtype":2,"cdname":"测试","counttime":0,"cpname":"样品01","cprice":"6亿美元","evaluate":"沉鱼落雁","nextbid":"18270000","nextbiddisplay":"1827万","deposit":10000,"cansalestate":6,"followstate":0,"ruleurl":"https://www.auction.example/svip.html"}
     */

    private int version;
    /**
     * Null if the reply carries no "value" object.
     */
    private ValueBean value;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public ValueBean getValue() {
        return value;
    }

    public void setValue(ValueBean value) {
        this.value = value;
    }

    public static class ValueBean {
        /**
         * bidtype : 2
         * cdname : 测试
         * counttime : 0
         * cpname : 样品01
         * cprice : 6亿美元
         * evaluate : 沉鱼落雁
         * nextbid : 18270000
         * nextbiddisplay : 1827万
         * deposit : 10000
         * cansalestate : 6
         * followstate : 0
         * ruleurl : https://www.auction.example/svip.html
         */

        private int saleid;
        /**
         * Kept as a raw int; the sample sends 2.
         */
        private int bidtype;
        private String cdname;
        /**
         * A long, unlike the other numeric fields, so values beyond int range fit; the sample
         * sends 0.
         */
        private long counttime;
        private String cpname;
        /**
         * Display text mixing digits and words in the sample, so it is not parsed as a number.
         */
        private String cprice;
        private String evaluate;
        /**
         * Digits held as a String: the sample "18270000" needs Integer.parseInt or similar before
         * arithmetic, which throws NumberFormatException on non-digit text.
         */
        private String nextbid;
        /**
         * The sample pairs the digits 18270000 with the shorter text 1827万; this class does no
         * formatting between the two fields.
         */
        private String nextbiddisplay;
        /**
         * Unlike nextbid this is an int, so it arrives already numeric; the sample sends 10000.
         */
        private int deposit;
        /**
         * State number kept raw; no constants for its values are defined here.
         */
        private int cansalestate;
        private int followstate;
        private String ruleurl;
        /**
         * Absent from the sample reply, so it stays null unless the reply includes it.
         */
        private String orderid;

        public String getCfrmbtn() {
            return cfrmbtn;
        }

        public void setCfrmbtn(String cfrmbtn) {
            this.cfrmbtn = cfrmbtn;
        }

        /**
         * Declared after its accessors; Java fields may sit anywhere in the class body, so the
         * order has no effect.
         */
        private String cfrmbtn;
        private String btndisp;

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getBtndisp() {
            return btndisp;
        }

        public void setBtndisp(String btndisp) {
            this.btndisp = btndisp;
        }

        /**
         * Absent from the sample reply, so it reads 0 when the reply omits it.
         */
        public int getSaleid() {
            return saleid;
        }

        public int getBidtype() {
            return bidtype;
        }

        public String getCdname() {
            return cdname;
        }

        public long getCounttime() {
            return counttime;
        }

        public String getCpname() {
            return cpname;
        }

        public String getCprice() {
            return cprice;
        }

        public String getEvaluate() {
            return evaluate;
        }

        public String getNextbid() {
            return nextbid;
        }

        public String getNextbiddisplay() {
            return nextbiddisplay;
        }

        public int getDeposit() {
            return deposit;
        }

        public int getCansalestate() {
            return cansalestate;
        }

        public int getFollowstate() {
            return followstate;
        }

        public String getRuleurl() {
            return ruleurl;
        }

        public void setSaleid(int saleid) {
            this.saleid = saleid;
        }

        public void setBidtype(int bidtype) {
            this.bidtype = bidtype;
        }

        public void setCdname(String cdname) {
            this.cdname = cdname;
        }

        public void setCounttime(long counttime) {
            this.counttime = counttime;
        }

        public void setCpname(String cpname) {
            this.cpname = cpname;
        }

        public void setCprice(String cprice) {
            this.cprice = cprice;
        }

        public void setEvaluate(String evaluate) {
            this.evaluate = evaluate;
        }

        public void setNextbid(String nextbid) {
            this.nextbid = nextbid;
        }

        public void setNextbiddisplay(String nextbiddisplay) {
            this.nextbiddisplay = nextbiddisplay;
        }

        public void setDeposit(int deposit) {
            this.deposit = deposit;
        }

        public void setCansalestate(int cansalestate) {
            this.cansalestate = cansalestate;
        }

        public void setFollowstate(int followstate) {
            this.followstate = followstate;
        }

        public void setRuleurl(String ruleurl) {
            this.ruleurl = ruleurl;
        }
    }
}
