/*
 * Carries the state of one auction bid area as a Serializable bean. Every field has a plain getter
 * and setter, so no field is validated, derived or kept in step with another. Prices are held as
 * strings and the yes/no flags as ints, so callers compare the flags against 1 and 0 and parse the
 * price texts themselves.
 */
package com.zentera.womaiwopai.common.model.vo;

import java.io.Serializable;

public class BidAreaVo implements Serializable{

    /**
     * orderid and btndisp are stored independently, and nothing here enforces that only one of
     * them is set, so the caller decides which one to show.
     */
    private String orderid;//	String	领拍码
    private String btndisp;//	String	按钮显示文案 领拍码和领取按钮二选一，保留字段
    private String cfrmbtn;//	btn

    /**
     * An unset int reads as 0. For bidtype this matches its stated default, but for saleid it
     * cannot be told apart from an id of 0.
     */
    private int saleid;//	Int	竞拍ID
    private int bidtype;//	Int	竞拍类型1—定金类竞拍产品，2—非定金类竞拍产品，默认0
    private String cdname;//	String	别名
    /**
     * counttime is a primitive long, so a missing countdown reads as 0 rather than null; this
     * field alone cannot tell "no countdown" from "nothing left".
     */
    private long counttime;//	long	当前倒计时（可能没有）
    private String cpname;//	String	产品名称
    private String cprice;//	String	当前竞价
    private String evaluate;//	String	估价
    private String nextbid;//	String	下一口价
    private String nextbiddisplay;//	String	下一口价显示字段
    /**
     * deposit is an int, unlike the String prices around it, so it holds whole numbers only.
     */
    private int deposit;//	Int	保证金
    private int cansalestate;//	Int	是否允许竞拍(1：是，0：否)
    private int followstate;//	Int	是否已关注(1：是，0：否)
    private String ruleurl;//	String	竞拍规则页面url

    public String getCfrmbtn() {
        return cfrmbtn;
    }

    public void setCfrmbtn(String cfrmbtn) {
        this.cfrmbtn = cfrmbtn;
    }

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
