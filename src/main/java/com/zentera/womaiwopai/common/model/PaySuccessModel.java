/*
 * A plain bean of eight fields with getters and setters and no logic; because it is Serializable,
 * it can be put into an Intent extra or a Bundle as is.
 */
package com.zentera.womaiwopai.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * 支付成功/订单红包信息
 */
public class PaySuccessModel implements Serializable {
    /**
     * Both lists are null until set, so callers must check before iterating; the list passed to a
     * setter is stored as given, not copied.
     */
    private List<String> msg;
    private List<String> coupons;
    private String payPriceStr;
    private String pic;
    private String orderid;
    private String sharetitle;
    private String sharedetail;
    /**
     * An int that is 0 when never set.
     */
    private int isshow;

    public List<String> getMsg() {
        return msg;
    }

    public void setMsg(List<String> msg) {
        this.msg = msg;
    }

    public List<String> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<String> coupons) {
        this.coupons = coupons;
    }

    public String getPayPriceStr() {
        return payPriceStr;
    }

    public void setPayPriceStr(String payPriceStr) {
        this.payPriceStr = payPriceStr;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getSharetitle() {
        return sharetitle;
    }

    public void setSharetitle(String sharetitle) {
        this.sharetitle = sharetitle;
    }

    public String getSharedetail() {
        return sharedetail;
    }

    public void setSharedetail(String sharedetail) {
        this.sharedetail = sharedetail;
    }

    public int getIsshow() {
        return isshow;
    }

    public void setIsshow(int isshow) {
        this.isshow = isshow;
    }
}
