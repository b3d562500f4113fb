/*
 * Callbacks delivering raw JSON strings for province, city and district lists.
 */
package com.zentera.womaiwopai.mvp.iview;

/**
 * 获取省、市、区
 */
public interface LoadProvinceCityDistrictIview {
    public void onProvinceSuccess(String json);
    public void onCitySuccess(String json);
    public void onDistrictSuccess(String json);
}
