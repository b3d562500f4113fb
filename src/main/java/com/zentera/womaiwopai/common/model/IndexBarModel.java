/*
 * A plain bean pairing a name with a url string; both are null until set, and nothing checks their
 * form.
 */
package com.zentera.womaiwopai.common.model;

/**
 * 首页顶部频道页
 */
public class IndexBarModel {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
