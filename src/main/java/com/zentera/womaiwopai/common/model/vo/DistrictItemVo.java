/*
 * Extends BaseCityVo with the int cityId of the district's city and an int state, with no other
 * logic.
 */
package com.zentera.womaiwopai.common.model.vo;

/**
 * 区县
 */
public class DistrictItemVo extends BaseCityVo {
    private int cityId;
    private int state;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
