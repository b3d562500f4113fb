/*
 * Fetches the pay-success information for one order after payment. It posts the order id and
 * device id, parses the value field into a PaySuccessModel when the server code is 100, and passes
 * a ProxyEntity tagged PAY_SUCCESS to the inherited callback. On failure it sets error code 10 and
 * a message string.
 */
package com.zentera.womaiwopai.pay.proxy;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentera.womaiwopai.common.model.PaySuccessModel;
import com.zentera.womaiwopai.common.proxy.BaseProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.http.AppHttpSingleton;
import com.zentera.womaiwopai.http.CookieNormalPostRequest;
import com.zentera.womaiwopai.utils.AndroidUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付成功
 */
public class PaySuccessProxy extends BaseProxy {
	public static final String PAY_SUCCESS="pay_success";

	public PaySuccessProxy(Handler callback,Activity context) {
		super(callback,context);
	}
	public void requestPaySuccessTips( String orderId){
		final ProxyEntity entity = new ProxyEntity();

		Map<String,String> map = new HashMap<String,String>();
		// No source field is sent here, unlike the bank card requests; only deviceid and orderid
		// go in the form.
		map.put("deviceid", AndroidUtils.getDeviceId(mContext));
		map.put("orderid",orderId);
		CookieNormalPostRequest requestWallte=new CookieNormalPostRequest("https://api.shop.example/order/paysuccess",
				new Response.Listener<JSONObject>(){


					@Override
					public void onResponse(JSONObject result) {
						Log.d("TAG", result.toString());
						try {
							int code = result.getInt("code");
							if (code == 100) {
								// The value field is fetched as a string and parsed by fastjson
								// into a PaySuccessModel; a missing value field falls into the
								// catch.
								String message=result.getString("value");
								PaySuccessModel model=JSON.parseObject(message.toString(), PaySuccessModel.class);
								entity.setErrorCode(0);
								entity.setData(model);
								entity.setAction(PAY_SUCCESS);

							} else {
								entity.setErrorCode(10);
								entity.setData(result.getString("message"));
								entity.setAction(PAY_SUCCESS);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							entity.setErrorCode(10);
							entity.setData("请求失败，请重试");
							entity.setAction(PAY_SUCCESS);
						}
						// Runs on both the success and catch paths, so exactly one entity reaches
						// the handler per response.
						callback(entity);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
						entity.setAction(PAY_SUCCESS);
						entity.setErrorCode(10);
						entity.setData("请求失败，请重试");
						callback(entity);
					}

				},map) ;

		// Queued asynchronously; the PaySuccessModel reaches the caller only through the handler,
		// never as a return value.
		AppHttpSingleton.getInstance(mContext).addToRequestQueue(requestWallte);
	}
	

	

}
