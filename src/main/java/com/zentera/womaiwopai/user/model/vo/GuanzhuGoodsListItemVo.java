/*
 * Plain holder for one list entry of four strings, each set and read through its own getter and
 * setter with no checks or conversion, so a field never set stays null.
 */
package com.zentera.womaiwopai.user.model.vo;

/**
 * 关注的拍品
 */
public class GuanzhuGoodsListItemVo {
    private String name;
    /**
     * Kept as text, so whatever format the setter gets is what the getter returns.
     */
    private String price;
    private String img;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
