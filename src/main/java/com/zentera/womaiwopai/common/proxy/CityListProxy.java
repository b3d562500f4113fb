/*
 * Serves province, city and district lists from CityDataManager without any network request. Each
 * method tags a new ProxyEntity with its constant, sets errorCode 0 and the looked-up list as
 * data, and calls callback before returning. requestCityList narrows by provinceId and
 * requestDistrictList by cityId.
 */
package com.zentera.womaiwopai.common.proxy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.zentera.womaiwopai.common.model.CityDataManager;

/**
 * 省、市、地区列表数据Proxy
 */
public class CityListProxy extends BaseProxy {

    public static final String REQ_PROVINCE_LIST = "req_province_list";
    public static final String REQ_CITY_LIST = "req_city_list";
    public static final String REQ_DISTRICT_LIST = "req_district_list";

    private Context mContext;

    public CityListProxy(Handler callbackHandler, Context context) {
        super(callbackHandler, context);
        mContext = context;
    }

    //获取省份的列表
    public void requestProvinceList(Activity ac){
        ProxyEntity entity = new ProxyEntity();
        entity.setAction(REQ_PROVINCE_LIST);
        // errorCode is set to 0 here without checking the result, so whatever the lookup returns
        // goes out as data.
        entity.setErrorCode(0);
        // CityDataManager is reached through the Activity passed in, not through the stored
        // mContext.
        entity.setData(CityDataManager.getInstance(ac).getProvinceArrayList());
        callback(entity);
    }

    //通过provinceId 获取城市列表
    public void requestCityList(Activity ac, int provinceId){
        ProxyEntity entity = new ProxyEntity();
        entity.setAction(REQ_CITY_LIST);
        entity.setErrorCode(0);
        entity.setData(CityDataManager.getInstance(ac).getCityArrayList(provinceId));
        callback(entity);
    }

    //通过cityId 获取地区列表
    public void requestDistrictList(Activity ac, int cityId){
        ProxyEntity entity = new ProxyEntity();
        entity.setAction(REQ_DISTRICT_LIST);
        entity.setErrorCode(0);
        entity.setData(CityDataManager.getInstance(ac).geDistrictArrayList(cityId));
        callback(entity);
    }

}
