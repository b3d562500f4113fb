/*
 * Plain holder for one list entry of four strings, each read and written through its own getter
 * and setter with no checks; a field never set stays null.
 */
package com.zentera.womaiwopai.user.model.vo;

/**
 * 关注的专家/商家
 */
public class GuanzhuListItemVo {
    private String shortcompany;
    private String intro;
    /**
     * Picture reference kept exactly as given; nothing here loads or validates it.
     */
    private String businesslogo;
    private String url;

    public String getShortcompany() {
        return shortcompany;
    }

    public void setShortcompany(String shortcompany) {
        this.shortcompany = shortcompany;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getBusinesslogo() {
        return businesslogo;
    }

    public void setBusinesslogo(String businesslogo) {
        this.businesslogo = businesslogo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
