/*
 * Plain holder for one list entry of five strings, each with a bare getter and setter; nothing is
 * parsed or checked, and unset fields stay null.
 */
package com.zentera.womaiwopai.user.model.vo;

/**
 * 关注的专场
 */
public class GuanzhuZhuanchangListItemVo {
    private String name;
    /**
     * Start and end are kept as text, and no order between them is enforced here.
     */
    private String start;
    private String end;
    private String img;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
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
