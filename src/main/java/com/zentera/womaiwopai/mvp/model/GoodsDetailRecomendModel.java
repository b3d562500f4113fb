package com.zentera.womaiwopai.mvp.model;

import com.obsadex.frame.net.biz.BaseResult;
import java.util.List;

/**
 * 商品详情页的相关推荐
 */
public class GoodsDetailRecomendModel extends BaseResult {
    private List<ValueBean> value;

    public List<ValueBean> getValue() {
        return value;
    }

    public void setValue(List<ValueBean> value) {
        this.value = value;
    }

    public static class ValueBean {
        private String url;
        private String pic;
        private int picwidth;
        private int picheight;
        private String summary;
        private String fmtprice;
        private String activityprice;
        private String activityintro;
        private int type;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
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

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getFmtprice() {
            return fmtprice;
        }

        public void setFmtprice(String fmtprice) {
            this.fmtprice = fmtprice;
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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

    }
}
