package com.zentera.womaiwopai.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果：作者与拍品
 */
public class PullToRefreshStaggerModel {
    private List<AuthorsBean> authors;
    private List<SalesBean> sales;

    public List<AuthorsBean> getAuthors() {
        return authors;
    }

    public void setAuthors(List<AuthorsBean> authors) {
        this.authors = authors;
    }

    public List<SalesBean> getSales() {
        return sales;
    }

    public void setSales(List<SalesBean> sales) {
        this.sales = sales;
    }

    public static class AuthorsBean implements Serializable {
        private String name;
        private String intro;
        private String avatar;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

    public static class SalesBean {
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
