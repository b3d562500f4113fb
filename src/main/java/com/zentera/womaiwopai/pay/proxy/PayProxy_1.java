/*
 * Handles the settlement step before payment: loading an order's settlement details or a refreshed
 * price, and submitting the order with its address, coupon and customization fields. Both methods
 * build a form map, post it with CookieNormalPostRequest on the shared Volley queue, and report
 * through one ProxyEntity tagged with an action constant. Server code 100 gives error code 0 and
 * any other outcome gives 10. Detail and price replies carry a parsed PayModel on success, while a
 * submit carries the raw value string.
 */
package com.zentera.womaiwopai.pay.proxy;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentera.womaiwopai.common.proxy.BaseProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.http.AppHttpSingleton;
import com.zentera.womaiwopai.http.CookieNormalPostRequest;
import com.zentera.womaiwopai.pay.model.vo.PayModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付代理
 */
public class PayProxy_1 extends BaseProxy {
	public static final String GET_WAIT_PAY_ORDER_DETAIL="get_wait_pay_order_detail";
	public static final String PAY_SUBMIT="pay_submit";
	public static final String GET_ORDER_PRICE="get_order_price";

	public PayProxy_1(Handler callback,Activity context) {
		super(callback,context);
	}

	/**
	 * When orderidCache is not empty it overrides the orderid in mMap. For example, an mMap
	 * orderid of "12" with a cache of "34" sends "34", and a null or empty cache sends "12".
	 */
	public void requestOrderSubmit(Map<String,String> mMap, String orderidCache) {
		final ProxyEntity entity = new ProxyEntity();

		Map<String,String> map = new HashMap<String,String>();
		map.put("bidid", mMap.get("bidid"));
		String orderid;
		if (TextUtils.isEmpty(orderidCache)) {
			orderid = mMap.get("orderid");
		}else {
			orderid = orderidCache;
		}
		map.put("orderid", orderid);
		map.put("couponid", mMap.get("couponid"));
		map.put("addrid", mMap.get("addrid"));
		map.put("recipients", mMap.get("recipients"));
		map.put("contact", mMap.get("contact"));
		map.put("provinceid", mMap.get("provinceid"));
		map.put("cityid", mMap.get("cityid"));
		map.put("districtid", mMap.get("districtid"));
		map.put("address",mMap.get("address"));
		map.put("remark",mMap.get("remark"));
		map.put("saleid",mMap.get("saleid"));
		map.put("customtype",mMap.get("customtype"));
		// Two keys are renamed on the way: customContent becomes customcontent and costomTikuan
		// becomes custominscribe. Any key missing from mMap is put as null.
		map.put("customcontent",mMap.get("customContent"));
		map.put("custominscribe",mMap.get("costomTikuan"));

		String url= "https://api.shop.example/settlement/submit";

		CookieNormalPostRequest requestWallte=new CookieNormalPostRequest(url,
				new Response.Listener<JSONObject>(){


					@Override
					public void onResponse(JSONObject result) {
						try {
							int code = result.getInt("code");
							if (code == 100) {
								entity.setErrorCode(0);
								// On success the value field is passed on as a string and is not
								// parsed.
								entity.setData(result.getString("value"));
								entity.setAction(PAY_SUBMIT);
							} else {
								entity.setErrorCode(10);
								entity.setData(result.getString("message"));
								entity.setAction(PAY_SUBMIT);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							entity.setErrorCode(10);
							// A parse failure here shows a contact-support text, which differs
							// from the retry text used for network errors.
							entity.setData("数据解析异常，请联系客服");
							entity.setAction(PAY_SUBMIT);
						}
						callback(entity);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
						entity.setAction(PAY_SUBMIT);
						entity.setErrorCode(10);
						entity.setData("请求失败，请重试");
						callback(entity);
					}

				},map) ;

		AppHttpSingleton.getInstance(mContext).addToRequestQueue(requestWallte);
	}

	/**
	 * isGetPrice chooses both the endpoint (price refresh or settlement center) and the action tag
	 * on every reply path.
	 */
	public void requestOrderDetail(final boolean isGetPrice, String orderid,String couponid,String bidid,String saleid) {
		final ProxyEntity entity = new ProxyEntity();

		Map<String,String> map = new HashMap<String,String>();

		// A coupon id is sent only when it parses as a positive long. "5" is sent as "5", while
		// "0", "-3", null or empty become an empty string; a non-numeric id makes Long.valueOf
		// throw NumberFormatException before any request is queued.
		if (!TextUtils.isEmpty(couponid)) {
			if (Long.valueOf(couponid) >0) {
				map.put("couponid", couponid );
			}else {
				map.put("couponid", "" );
			}
		}else {
			map.put("couponid", "" );
		}
		// A null id defaults to "0"; an empty string passes through unchanged.
		map.put("orderid", orderid==null?"0":orderid);
		map.put("saleid", saleid==null?"0":saleid);
		map.put("bidid", bidid==null?"0":bidid);
		String url;
		if (isGetPrice) {
			url= "https://api.shop.example/settlement/price/refresh";
		}else {
			url= "https://api.shop.example/settlement/center";
		}

		CookieNormalPostRequest request=new CookieNormalPostRequest(url,
				new Response.Listener<JSONObject>(){


					@Override
					public void onResponse(JSONObject result) {
						try {
							int code = result.getInt("code");
							if (code == 100) {
								// value must be a JSON object here; its text is parsed by fastjson
								// into a PayModel, and a missing or non-object value goes to the
								// catch.
								JSONObject jobj=result.getJSONObject("value");
								PayModel vo=JSON.parseObject(jobj.toString(), PayModel.class);
								entity.setErrorCode(0);
								entity.setData(vo);
								if (isGetPrice) {
									entity.setAction(GET_ORDER_PRICE);
								}else {
									entity.setAction(GET_WAIT_PAY_ORDER_DETAIL);
								}
							} else {
								// On a code other than 100, the server message is carried in the
								// entity, and the caller shows it.
								entity.setErrorCode(10);
								entity.setData(result.getString("message"));
								if (isGetPrice) {
									entity.setAction(GET_ORDER_PRICE);
								}else {
									entity.setAction(GET_WAIT_PAY_ORDER_DETAIL);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							entity.setErrorCode(10);
							entity.setData("数据解析异常，请联系客服");
							if (isGetPrice) {
								entity.setAction(GET_ORDER_PRICE);
							}else {
								entity.setAction(GET_WAIT_PAY_ORDER_DETAIL);
							}
						}
						callback(entity);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
						// The network error path uses the same isGetPrice switch, so price and
						// detail failures reach the handler under different actions.
						if (isGetPrice) {
							entity.setAction(GET_ORDER_PRICE);
						}else {
							entity.setAction(GET_WAIT_PAY_ORDER_DETAIL);
						}
						entity.setErrorCode(10);
						entity.setData("请求失败，请重试");
						callback(entity);
					}

				},map) ;

		AppHttpSingleton.getInstance(mContext).addToRequestQueue(request);
	}

}
