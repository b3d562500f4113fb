/*
 * A province: BaseCityVo's id and name plus one int state field.
 */
package com.zentera.womaiwopai.common.model.vo;

/**
 * 省份
 */
public class ProvinceItemVo extends BaseCityVo {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
