/*
 * Holds one editor row as three optional strings. Nothing here forces only one of text or an image
 * to be set, so readers check which fields are non-null.
 */
package com.zentera.womaiwopai.richtexteditor.model;

/**
 * 图文编辑中的一行：文字或图片
 */
public class RichTextItemVo {
    private String text;
    private String localUri;
    private String imgUrl;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLocalUri() {
        return localUri;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
