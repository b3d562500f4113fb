/*
 * Holds two lists, authors and sales, each null until set. AuthorsBean is a plain bean of four
 * strings. SalesBean adds nothing to its parent, so code that handles the parent's items can take
 * sales entries as they are.
 */
package com.zentera.womaiwopai.common.model;

import com.zentera.womaiwopai.mvp.model.GoodsDetailCollectionModel;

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

    /**
     * Serializable on its own even though the outer model is not, so a single author can be passed
     * in an Intent or Bundle.
     */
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

    /** A sale item, the same fields as the goods lists' items. */
    public static class SalesBean extends GoodsDetailCollectionModel.ValueBean {
    }
}
