/*
 * Posts an order request with cookies and hands the outcome to BaseProxy's callback as one
 * ProxyEntity. The isGetPrice flag picks the price or settlement endpoint and also picks the
 * action tag that listeners use to tell the two replies apart. The shorter overloads pass empty
 * strings, and optional parameters that are empty are left out of the form. A reply with code 100
 * has its "value" object parsed into a PayOrderDetailVo with error code 0. Any other code, a JSON
 * error or a network failure sets error code 10 with a message string as the data.
 */
package com.zentera.womaiwopai.pay.proxy;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentera.womaiwopai.common.model.vo.PayOrderDetailVo;
import com.zentera.womaiwopai.common.proxy.BaseProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.config.HttpConfig;
import com.zentera.womaiwopai.http.AppHttpSingleton;
import com.zentera.womaiwopai.http.CookieNormalPostRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayProxy extends BaseProxy {
	public final static String GET_WAIT_PAY_ORDER_DETAIL = "get_wait_pay_order_detail";
	public final static String GET_ORDER_PRICE = "get_order_price";

	private Context mContext;

	public PayProxy(Handler handler, Context context) {
		super(handler, context);
		mContext = context;
	}

	public void requestOrderDetail(String orderid) {
		requestOrderDetail(false, orderid, "", "");
	}

	public void requestOrderDetail(final boolean isGetPrice, String orderid, String expressageType,
			String addressId) {
		requestOrderDetail(isGetPrice, orderid, expressageType, addressId, "");
	}
	
	public void requestOrderDetail(final boolean isGetPrice, String orderid, String expressageType,
			String addressId, String address) {
		// A new entity is made for each request and shared by both listeners, and each response
		// path calls callback once.
		final ProxyEntity entity = new ProxyEntity();
		Map<String, String> map = new HashMap<String, String>();
		map.put("source", HttpConfig.SOURCE);
		map.put("orderid", orderid);
		// Empty or null optional values are left out, so the short overloads send only source and
		// orderid.
		if (!TextUtils.isEmpty(expressageType)) {
			map.put("deliveries", expressageType);
		}
		if (!TextUtils.isEmpty(addressId)) {
			map.put("addressid", addressId);
		}
		if (!TextUtils.isEmpty(address)) {
			map.put("shop", address);
		}
		String url;
		if (isGetPrice) {
			url = "https://auction.example/order/price";
		} else {
			url = "https://auction.example/order/settlement";
		}

		CookieNormalPostRequest stringRequest = new CookieNormalPostRequest(
				url, new Response.Listener<JSONObject>() {
					
					@Override
					public void onResponse(JSONObject response) {
						Log.i("TAG", response.toString());
						int code;
						try {
							code = response.getInt("code");
							// Only code 100 counts as success; the parsed order becomes the data
							// and the error code is 0.
							if (code == 100) {
								JSONObject value = response
										.getJSONObject("value");
								PayOrderDetailVo order = JSON.parseObject(
										value.toString(),
										PayOrderDetailVo.class);
								entity.setErrorCode(0);
								entity.setData(order);
								if (isGetPrice) {
									entity.setAction(GET_ORDER_PRICE);
								} else {
									entity.setAction(GET_WAIT_PAY_ORDER_DETAIL);
								}

							} else {
								// For any other code the data is the server's "message" text. If
								// that key is missing, getString throws and the catch below runs
								// instead.
								entity.setErrorCode(10);
								entity.setData(response.getString("message"));
								entity.setAction(isGetPrice ? GET_ORDER_PRICE : GET_WAIT_PAY_ORDER_DETAIL);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							entity.setErrorCode(10);
							entity.setData("请求失败，请重试");
							entity.setAction(isGetPrice ? GET_ORDER_PRICE : GET_WAIT_PAY_ORDER_DETAIL);
						}
						callback(entity);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network and HTTP failures use the same error code and text as a JSON
						// failure, so listeners cannot tell them apart.
						Log.e("TAG", error.getMessage(), error);
						entity.setAction(isGetPrice ? GET_ORDER_PRICE : GET_WAIT_PAY_ORDER_DETAIL);
						entity.setErrorCode(10);
						entity.setData("请求失败，请重试");
						callback(entity);
					}
				}, map);
		// The request runs asynchronously on the shared queue, and this method returns before
		// either listener runs.
		AppHttpSingleton.getInstance(mContext).addToRequestQueue(stringRequest);
	}
}
