/*
 * One picture of a need as two strings, url and minurl, each stored and returned unchanged.
 */
package com.zentera.womaiwopai.common.model.vo;

/**
 * 需求图片
 */
public class PicVo {
    private String url;
    private String minurl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMinurl() {
        return minurl;
    }

    public void setMinurl(String minurl) {
        this.minurl = minurl;
    }
}
