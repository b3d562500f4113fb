/*
 * Downloads the province, city and district lists from three endpoints through one shared request
 * routine. Each public method only picks the path and a type number. The reply's value array is
 * turned back into one JSON text and passed to the matching view callback, so the view receives
 * raw JSON rather than parsed objects. The three requests are independent and may finish in any
 * order.
 */
package com.zentera.womaiwopai.mvp.persenter;

import com.zentera.womaiwopai.config.HttpConfig;
import com.zentera.womaiwopai.config.MyRequestParams;
import com.zentera.womaiwopai.mvp.iview.LoadProvinceCityDistrictIview;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 功能描述: 下载省、市、区的列表. 每个列表以一行JSON数组交给view, 由它存为province.txt、city.txt、district.txt.
 */
public class LoadProvinceCityDistrictPersenter {
    /**
     * Set once by the constructor and read by every callback. Nothing here clears it.
     */
    LoadProvinceCityDistrictIview mView;

    public LoadProvinceCityDistrictPersenter(LoadProvinceCityDistrictIview view) {
        this.mView = view;
    }

    public void postProvinceRequest() {
        request(HttpConfig.GET_PROVINCE, 1);
    }

    public void postCityRequest() {
        request(HttpConfig.GET_CITY, 2);
    }

    public void postDistrictRequest() {
        request(HttpConfig.GET_DISTRICT, 3);
    }

    /**
     * type 1 省, 2 市, 3 区. 只有code为100的回复交给view; 其它回复和网络错误只打印.
     */
    private void request(String path, final int type) {
        // Only the parameters from getPublicParams are sent. No list-specific body parameters are
        // added.
        RequestParams params = MyRequestParams.getPublicParams(HttpConfig.BASE_URL + path);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("code") == 100) {
                        // getJSONArray throws if value is missing or is not an array. That sends
                        // control to the catch, so no view callback fires.
                        String value = json.getJSONArray("value").toString();
                        if (type == 1) {
                            mView.onProvinceSuccess(value);
                        } else if (type == 2) {
                            mView.onCitySuccess(value);
                        } else {
                            mView.onDistrictSuccess(value);
                        }
                    } else {
                        System.out.println("省市区接口返回, " + json.optString("message"));
                    }
                } catch (JSONException e) {
                    // A malformed reply is also only logged, so the view waits without any call.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                System.out.println("省市区接口调用异常, 错误信息" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
