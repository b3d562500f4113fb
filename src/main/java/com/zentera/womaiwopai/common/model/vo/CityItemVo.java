/*
 * Extends BaseCityVo with the fields a city entry adds: code and postcode as strings, and sortid,
 * state and provinceid as ints, all plain properties with no logic.
 */
package com.zentera.womaiwopai.common.model.vo;

/**
 * 城市
 */
public class CityItemVo extends BaseCityVo {
    private String code;
    /**
     * sortid is only stored here; this class does not sort or compare by it.
     */
    private int sortid;
    private String postcode;
    private int provinceid;
    private int state;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public int getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(int provinceid) {
        this.provinceid = provinceid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
