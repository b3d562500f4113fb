package com.zentera.womaiwopai.mvp.model;

import com.obsadex.frame.net.biz.BaseResult;
import java.util.List;

/**
 * 足迹列表：浏览记录、代理人推荐、我的收藏
 */
public class FootChildModel extends BaseResult {

    /** The reply's code, kept as the base's code string. */
    public void setCode(int code) {
        setmCode(String.valueOf(code));
    }
    private List<ValueBean> value;

    public List<ValueBean> getValue() {
        return value;
    }

    public void setValue(List<ValueBean> value) {
        this.value = value;
    }

    public static class ValueBean {
        private String saleid;
        private String url;
        private String goodsname;
        private String fmtprice;
        private String price;
        private int earnings;
        private String summary;
        private String pic;
        private int picwidth;
        private int picheight;
        private int type;
        private String activityprice;
        private String activityintro;

        public String getSaleid() {
            return saleid;
        }

        public void setSaleid(String saleid) {
            this.saleid = saleid;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public void setGoodsname(String goodsname) {
            this.goodsname = goodsname;
        }

        public String getFmtprice() {
            return fmtprice;
        }

        public void setFmtprice(String fmtprice) {
            this.fmtprice = fmtprice;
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

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getPicwidth() {
            return picwidth;
        }

        public void setPicwidth(int picwidth) {
            this.picwidth = picwidth;
        }

        public int getPicheight() {
            return picheight;
        }

        public void setPicheight(int picheight) {
            this.picheight = picheight;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getActivityprice() {
            return activityprice;
        }

        public void setActivityprice(String activityprice) {
            this.activityprice = activityprice;
        }

        public String getActivityintro() {
            return activityintro;
        }

        public void setActivityintro(String activityintro) {
            this.activityintro = activityintro;
        }

    }
}
