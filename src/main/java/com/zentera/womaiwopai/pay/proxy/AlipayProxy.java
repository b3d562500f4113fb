package com.zentera.womaiwopai.pay.proxy;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentera.womaiwopai.common.proxy.BaseProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.config.HttpConfig;
import com.zentera.womaiwopai.http.AppHttpSingleton;
import com.zentera.womaiwopai.http.CookieNormalPostRequest;
import com.zentera.womaiwopai.utils.AndroidUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Alipay for an order or a deposit: asks the server for the order's Alipay parameters, which the
 * Alipay client would pay. This build has no Alipay client, so the order stays unpaid and the
 * result is always REQ_ALIPAY with error code 10 and a message.
 */
public class AlipayProxy extends BaseProxy {
    public static final String REQ_ALIPAY = "req_alipay";

    public AlipayProxy(Handler handler, Activity context) {
        super(handler, context);
    }

    public void requestAlipayPay(String orderid) {
        Map<String, String> map = new HashMap<>();
        map.put("orderid", orderid);
        request(map);
    }

    /** Pays a deposit; paybusitype tells the server which payment the order is. */
    public void depositAlipayPay(String orderid, String paybusitype) {
        Map<String, String> map = new HashMap<>();
        map.put("orderid", orderid);
        map.put("paybusitype", paybusitype);
        request(map);
    }

    private void request(Map<String, String> map) {
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(REQ_ALIPAY);
        entity.setErrorCode(10);
        map.put("source", HttpConfig.SOURCE);
        map.put("deviceid", AndroidUtils.getDeviceId(mContext));
        CookieNormalPostRequest request = new CookieNormalPostRequest("https://auction.shop.example/pay/alipay/getparam",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("code") == 100) {
                                // 没有支付宝客户端, 订单未支付
                                entity.setData("未能完成支付宝支付");
                            } else {
                                entity.setData(response.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            entity.setData("请求失败，请重试");
                        }
                        callback(entity);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("TAG", error.getMessage(), error);
                        entity.setData("请求失败，请重试");
                        callback(entity);
                    }
                }, map);
        AppHttpSingleton.getInstance(mContext).addToRequestQueue(request);
    }
}
