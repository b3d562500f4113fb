/*
 * Holds a reply whose value is a list of goods items. Each item has every field of
 * GoodsDetailCollectionModel.ValueBean plus its own sale id, goods name, price and earnings.
 * setCode lets a numeric code be set and stores it in the base's string code.
 */
package com.zentera.womaiwopai.mvp.model;

import com.obsadex.frame.net.biz.BaseResult;
import java.util.List;

/**
 * 足迹列表：浏览记录、代理人推荐、我的收藏
 */
public class FootChildModel extends BaseResult {

    /** The reply's code, kept as the base's code string. */
    public void setCode(int code) {
        // Turns the number into text, so code 100 is kept as "100".
        setmCode(String.valueOf(code));
    }
    private List<ValueBean> value;

    public List<ValueBean> getValue() {
        return value;
    }

    public void setValue(List<ValueBean> value) {
        this.value = value;
    }

    /** A sale item of the goods lists, with the fields these lists add. */
    public static class ValueBean extends GoodsDetailCollectionModel.ValueBean {
        /**
         * These fields add to the inherited url, pic and price fields, so a change to
         * GoodsDetailCollectionModel.ValueBean reaches these items too.
         */
        private String saleid;
        private String goodsname;
        /**
         * price is text, like the parent's fmtprice and activityprice, while earnings is an int
         * that stays 0 when unset.
         */
        private String price;
        private int earnings;

        public String getSaleid() {
            return saleid;
        }

        public void setSaleid(String saleid) {
            this.saleid = saleid;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public void setGoodsname(String goodsname) {
            this.goodsname = goodsname;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getEarnings() {
            return earnings;
        }

        public void setEarnings(int earnings) {
            this.earnings = earnings;
        }

    }
}
