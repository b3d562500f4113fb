/*
 * Groups one nested bean, ValueBean, and has no fields of its own.
 */
package com.zentera.womaiwopai.common.model;

/**
 * 悬浮窗中的商品信息
 */
public class GoodsDetailFlowModel {

    /**
     * Five string fields with getters and setters and no logic; each is null until its setter
     * runs. Price stays text, so any parsing or formatting happens in the code that reads it.
     */
    public static class ValueBean {
        private String saleid;
        private String pic;
        private String goodsname;
        private String price;
        private String saleurl;

        public String getSaleid() {
            return saleid;
        }

        public void setSaleid(String saleid) {
            this.saleid = saleid;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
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

        public String getSaleurl() {
            return saleurl;
        }

        public void setSaleurl(String saleurl) {
            this.saleurl = saleurl;
        }

    }
}
