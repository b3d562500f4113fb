/*
 * Issues the quick-pay bank card requests: fetching the list of supported banks, asking for an SMS
 * code, and paying with either a new card or a card that is already bound. Each public method
 * builds a form map with source and deviceid and queues a CookieNormalPostRequest on the app-wide
 * AppHttpSingleton queue. Every method except the bank list also adds the request object, turned
 * into JSON and RSA-encrypted, as params. Both listeners of a request fill a fresh ProxyEntity
 * with an action constant, an error code (0 on success, 10 on any failure) and data, then pass it
 * to the inherited callback. No state is shared between calls; each call owns its own entity and
 * request.
 */
package com.zentera.womaiwopai.pay.proxy;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentera.womaiwopai.common.model.User;
import com.zentera.womaiwopai.common.proxy.BaseProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.config.HttpConfig;
import com.zentera.womaiwopai.http.AppHttpSingleton;
import com.zentera.womaiwopai.http.CookieNormalPostRequest;
import com.zentera.womaiwopai.pay.model.vo.BankCardItemVo;
import com.zentera.womaiwopai.pay.model.vo.RequestHadCardVo;
import com.zentera.womaiwopai.pay.model.vo.RequestNewCardVo;
import com.zentera.womaiwopai.utils.AndroidUtils;
import com.zentera.womaiwopai.utils.RSAHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The action constants tag each ProxyEntity, so that one handler can route the replies from every
 * request this proxy sends.
 */
public class BankCardProxy extends BaseProxy {
   public static final String GET_BANK_LIST = "get_bank_list";
   public static final String REQ_NEW_CARD_FIRST_SMS = "req_new_card_first_sms";
   public static final String REQ_NEW_CARD_FIRST_PAY = "req_new_card_first_pay";
   public static final String REQ_HAD_CARD_SMS = "req_had_card_sms";
   public static final String REQ_HAD_CARD_PAY = "req_had_card_pay";

   /**
    * Passes the handler and activity straight to BaseProxy; the inherited mContext and callback
    * used below come from there.
    */
   public BankCardProxy(Handler callback, Activity context) {
	   super(callback, context);
	   
   }

   public void requestBankList(){
	   
	   // A new entity is made for each call and captured by both listeners. Volley delivers either
	   // a response or an error for a request, so the entity is filled and sent once.
	   final ProxyEntity entity = new ProxyEntity();
	   Map<String, String> map = new HashMap<String, String>();
	   // Only the plain source and deviceid are sent here; the bank list needs no encrypted
	   // params, unlike the other calls.
	   map.put("source", HttpConfig.SOURCE);
	   map.put("deviceid", AndroidUtils.getDeviceId(mContext));
	   
	   final CookieNormalPostRequest request = new CookieNormalPostRequest("https://api.shop.example/pay/quick/getbanks",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("TAG", response.toString());
						try {
							// A reply with code 100 is success. Any other code maps to error 10
							// with the server's message as data, and a missing code, value or
							// message field goes to the catch below.
							if (response.getInt("code") == 100) {
								ArrayList<BankCardItemVo> list = new ArrayList<BankCardItemVo>();
								JSONArray array = response.getJSONArray("value");
								for (int i = 0; i < array.length(); i++) {

									// Each array element is read back as a JSON string and parsed
									// by fastjson into a BankCardItemVo, so the list keeps the
									// server's order; an empty array gives an empty list with
									// error code 0.
									BankCardItemVo itemVo = JSON.parseObject(array.getString(i), BankCardItemVo.class);
									list.add(itemVo);
								}
								entity.setErrorCode(0);
								entity.setData(list);
								entity.setAction(GET_BANK_LIST);
							} else {
								entity.setErrorCode(10);
								entity.setData(response.getString("message"));
								entity.setAction(GET_BANK_LIST);
							}

						} catch (JSONException e) {
							// A parse failure gets the same generic retry text that the network
							// error path uses, so the caller still receives exactly one entity.
							e.printStackTrace();
							entity.setErrorCode(10);
							entity.setData("请求失败，请重试");
							entity.setAction(GET_BANK_LIST);
						}
						// This runs after both the try and the catch, so the handler hears back
						// whether parsing worked or not.
						callback(entity);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network and HTTP failures arrive here instead of onResponse, with the
						// same action, error code 10 and a fixed retry text as data.
						Log.e("TAG", error.getMessage(), error);
						entity.setAction(GET_BANK_LIST);
						entity.setErrorCode(10);
						entity.setData("请求失败，请重试");
						callback(entity);
					}

				}, map);
		
		 // The request runs asynchronously: this method returns before any reply, and the result
		 // reaches the caller only through the handler.
		 AppHttpSingleton.getInstance(mContext).addToRequestQueue(request);
		 
   }
   
   /**
    * 新卡首次支付请求短信验证码接口
    */
   public void requestNewCardFirstSms(RequestNewCardVo requestVo){
	   // Unlike the bank list, this call turns the whole request object into JSON with fastjson
	   // and encrypts it with the RSA public key held by the User singleton, so the user's rsakey
	   // must be set before calling.
	   final ProxyEntity entity = new ProxyEntity();
	   String params = JSON.toJSONString(requestVo);
	   String  cryptoParams = RSAHelper.encryptByPublic(params, User.getInstance().getRsakey());
	   Map<String, String> map = new HashMap<String, String>();
	   map.put("source", HttpConfig.SOURCE);
	   map.put("deviceid", AndroidUtils.getDeviceId(mContext));
	   // The server gets the card details only in this encrypted params field, next to the plain
	   // source and deviceid.
	   map.put("params",cryptoParams);
	   
	   final CookieNormalPostRequest request = new CookieNormalPostRequest("https://api.shop.example/pay/quick/firstmsg",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("TAG", response.toString());
						try {
							if (response.getInt("code") == 100) {
								entity.setErrorCode(0);
								// On success the data is the server's message string, not a parsed
								// object, so callers read data as a String on both branches.
								entity.setData(response.getString("message"));
								entity.setAction(REQ_NEW_CARD_FIRST_SMS);
							} else {
								entity.setErrorCode(10);
								entity.setData(response.getString("message"));
								entity.setAction(REQ_NEW_CARD_FIRST_SMS);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							entity.setErrorCode(10);
							entity.setData("请求失败，请重试");
							entity.setAction(REQ_NEW_CARD_FIRST_SMS);
						}
						callback(entity);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
						entity.setAction(REQ_NEW_CARD_FIRST_SMS);
						entity.setErrorCode(10);
						// Only this method's network error text asks the user to check the
						// network; the other methods show the generic retry text.
						entity.setData("请求失败，请检查网络后重试");
						callback(entity);
					}

				}, map);
		
		 // The reply comes back tagged REQ_NEW_CARD_FIRST_SMS, so the handler can match it to the
		 // pay step that follows.
		 AppHttpSingleton.getInstance(mContext).addToRequestQueue(request);
   }
   
   /**
    * 新卡首次支付接口
    */
   public void requestNewCardFirstPay(RequestNewCardVo requestVo){
	   // Uses the same RequestNewCardVo type and encryption as the SMS request, but posts to the
	   // firstpay endpoint.
	   final ProxyEntity entity = new ProxyEntity();
	   String params = JSON.toJSONString(requestVo);
	   String  cryptoParams = RSAHelper.encryptByPublic(params, User.getInstance().getRsakey());
	   Map<String, String> map = new HashMap<String, String>();
	   map.put("source", HttpConfig.SOURCE);
	   map.put("deviceid", AndroidUtils.getDeviceId(mContext));
	   map.put("params",cryptoParams);
	   
	   final CookieNormalPostRequest request = new CookieNormalPostRequest("https://api.shop.example/pay/quick/firstpay",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("TAG", response.toString());
						try {
							if (response.getInt("code") == 100) {
								entity.setErrorCode(0);
								// Pay success, like SMS success, carries only the server message
								// string, so no payment details are parsed here.
								entity.setData(response.getString("message"));
								entity.setAction(REQ_NEW_CARD_FIRST_PAY);
							} else {
								entity.setErrorCode(10);
								entity.setData(response.getString("message"));
								entity.setAction(REQ_NEW_CARD_FIRST_PAY);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							entity.setErrorCode(10);
							entity.setData("请求失败，请重试");
							entity.setAction(REQ_NEW_CARD_FIRST_PAY);
						}
						callback(entity);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
						entity.setAction(REQ_NEW_CARD_FIRST_PAY);
						entity.setErrorCode(10);
						entity.setData("请求失败，请重试");
						callback(entity);
					}

				}, map);
		
		 AppHttpSingleton.getInstance(mContext).addToRequestQueue(request);
   }
   
   
   /**
    * 已绑卡请求支付短信验证码
    */
   public void requestBankCardSms(RequestHadCardVo requestVo){
	   // Posts to the agrmsg endpoint for a card that is already bound; params come from a
	   // RequestHadCardVo rather than a RequestNewCardVo.
	   final ProxyEntity entity = new ProxyEntity();
	   String params = JSON.toJSONString(requestVo);
	   String  cryptoParams = RSAHelper.encryptByPublic(params, User.getInstance().getRsakey());
	   Map<String, String> map = new HashMap<String, String>();
	   map.put("source", HttpConfig.SOURCE);
	   map.put("deviceid", AndroidUtils.getDeviceId(mContext));
	   map.put("params",cryptoParams);
	   
	   final CookieNormalPostRequest request = new CookieNormalPostRequest("https://api.shop.example/pay/quick/agrmsg",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("TAG", response.toString());
						try {
							if (response.getInt("code") == 100) {
								entity.setErrorCode(0);
								entity.setData(response.getString("message"));
								entity.setAction(REQ_HAD_CARD_SMS);
							} else {
								entity.setErrorCode(10);
								entity.setData(response.getString("message"));
								entity.setAction(REQ_HAD_CARD_SMS);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							entity.setErrorCode(10);
							entity.setData("请求失败，请重试");
							entity.setAction(REQ_HAD_CARD_SMS);
						}
						callback(entity);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(),error);
						entity.setAction(REQ_HAD_CARD_SMS);
						entity.setErrorCode(10);
						entity.setData("请求失败，请重试");
						callback(entity);
					}

				}, map);
		
		 AppHttpSingleton.getInstance(mContext).addToRequestQueue(request);
   }
   /**
    * Builds and sends the same request as requestBankCardSms, to the same agrmsg endpoint, and
    * tags every reply REQ_HAD_CARD_SMS. A handler therefore cannot tell its replies from those of
    * requestBankCardSms by action alone.
    */
   public void BzjBankCardSms(RequestHadCardVo requestVo){
	   final ProxyEntity entity = new ProxyEntity();
	   String params = JSON.toJSONString(requestVo);
	   String  cryptoParams = RSAHelper.encryptByPublic(params, User.getInstance().getRsakey());
	   Map<String, String> map = new HashMap<String, String>();
	   map.put("source", HttpConfig.SOURCE);
	   map.put("deviceid", AndroidUtils.getDeviceId(mContext));
	   map.put("params",cryptoParams);
	   
	   final CookieNormalPostRequest request = new CookieNormalPostRequest("https://api.shop.example/pay/quick/agrmsg",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("TAG", response.toString());
						try {
							if (response.getInt("code") == 100) {
								entity.setErrorCode(0);
								entity.setData(response.getString("message"));
								entity.setAction(REQ_HAD_CARD_SMS);
							} else {
								entity.setErrorCode(10);
								entity.setData(response.getString("message"));
								entity.setAction(REQ_HAD_CARD_SMS);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							entity.setErrorCode(10);
							entity.setData("请求失败，请重试");
							entity.setAction(REQ_HAD_CARD_SMS);
						}
						callback(entity);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(),error);
						entity.setAction(REQ_HAD_CARD_SMS);
						entity.setErrorCode(10);
						entity.setData("请求失败，请重试");
						callback(entity);
					}

				}, map);
		
		 AppHttpSingleton.getInstance(mContext).addToRequestQueue(request);
   }
   /**
    * 已绑卡支付接口
    */
   public void requestBankCardPay(RequestHadCardVo requestVo){
	   // Encrypts the RequestHadCardVo the same way as the bound-card SMS call, but posts to the
	   // agrpay endpoint.
	   final ProxyEntity entity = new ProxyEntity();
	   String params = JSON.toJSONString(requestVo);
	   String  cryptoParams = RSAHelper.encryptByPublic(params, User.getInstance().getRsakey());
	   Map<String, String> map = new HashMap<String, String>();
	   map.put("source", HttpConfig.SOURCE);
	   map.put("deviceid", AndroidUtils.getDeviceId(mContext));
	   map.put("params",cryptoParams);
	   
	   final CookieNormalPostRequest request = new CookieNormalPostRequest("https://api.shop.example/pay/quick/agrpay",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("TAG", response.toString());
						try {
							if (response.getInt("code") == 100) {
								entity.setErrorCode(0);
								entity.setData(response.getString("message"));
								// Tagged REQ_HAD_CARD_PAY on all three paths, with the server
								// message as data on success.
								entity.setAction(REQ_HAD_CARD_PAY);
							} else {
								entity.setErrorCode(10);
								entity.setData(response.getString("message"));
								entity.setAction(REQ_HAD_CARD_PAY);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							entity.setErrorCode(10);
							entity.setData("请求失败，请重试");
							entity.setAction(REQ_HAD_CARD_PAY);
						}
						callback(entity);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(),error);
						entity.setAction(REQ_HAD_CARD_PAY);
						entity.setErrorCode(10);
						entity.setData("请求失败，请重试");
						callback(entity);
					}

				}, map);
		
		 AppHttpSingleton.getInstance(mContext).addToRequestQueue(request);
   }
}
