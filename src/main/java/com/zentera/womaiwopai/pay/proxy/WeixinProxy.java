/*
 * Starts WeChat app payments for orders and tells the server a payment succeeded, passing each
 * outcome to the base proxy's callback as a ProxyEntity. Both payment methods post the order id
 * with the source and device id. On server code 100 they decrypt the returned value with the
 * user's RSA key into a PayReq, which the WeChat API object sends to the WeChat app. Any other
 * code, a JSON error or a network error gives error code 10 and a message. The order id sits in a
 * static field shared by all instances, so requestWeixinSuccessTips must run after one of the
 * payment methods has set it.
 */
package com.zentera.womaiwopai.pay.proxy;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.common.model.User;
import com.zentera.womaiwopai.common.proxy.BaseProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.config.HttpConfig;
import com.zentera.womaiwopai.http.AppHttpSingleton;
import com.zentera.womaiwopai.http.CookieNormalPostRequest;
import com.zentera.womaiwopai.utils.AndroidUtils;
import com.zentera.womaiwopai.utils.RSAHelper;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinProxy extends BaseProxy{

    /**
     * WeChat API handle, created once per proxy from the context; both payment methods send their
     * PayReq through it.
     */
    private IWXAPI mApi;
    /**
     * Action tag set on failures of both payment methods, so a screen can tell them apart from
     * replies to the success-tip request.
     */
    public static final String REQ_WEIXIN = "req_weixin";
    public static final String REQ_WEIXIN_SUCCESS = "req_weixin_success";
    /**
     * Static, so it outlives this instance and is shared by every WeixinProxy; the last payment
     * method called sets it, and it stays null until one of them runs.
     */
    private static String orderId;

    public WeixinProxy(Handler handler, Activity context) {
        super(handler, context);
        mApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WEIXIN_APP_ID", false);
    }

    /**
     * 请求微信支付
     */
    public void requestWeixinPay(final String orderid) {
        // Set before the request goes out, so a later success-tip call sends this id even if this
        // payment request fails.
        orderId = orderid;
        final ProxyEntity entity = new ProxyEntity();
        Map<String, String> map = new HashMap<>();
        map.put("source", HttpConfig.SOURCE);
        map.put("deviceid", AndroidUtils.getDeviceId(mContext));
        map.put("orderid", orderid);

        // The id is also written to shared preferences so it outlasts this object;
        // weixinDepositPay does not do this.
        SharedPreferencesManager.setSharedPreferencesItemValue("orderId", "orderId", orderid);
        CookieNormalPostRequest request = new CookieNormalPostRequest("https://auction.shop.example/pay/wx/order",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("TAG", response.toString());
                        try {
                            int code = response.getInt("code");
                            if (code == 100) {
                                String value = response.getString("value");

                                // The value field is ciphertext, decrypted with the RSA key held
                                // on the current user. The plaintext must be a JSON object with
                                // every key read below, or a getString call throws JSONException
                                // and the generic retry message is reported.
                                String result = RSAHelper.decryptByPublic(value, User.getInstance().getRsakey());
                                JSONObject jsonValue = new JSONObject(result);
                                PayReq req = new PayReq();
                                req.appId			= jsonValue.getString("appid");
                                req.partnerId		= jsonValue.getString("partnerid");
                                req.prepayId		= jsonValue.getString("prepayid");
                                req.nonceStr		= jsonValue.getString("noncestr");
                                req.timeStamp		= jsonValue.getString("timestamp");
                                req.packageValue	= jsonValue.getString("pkg");
                                req.sign			= jsonValue.getString("sign");
                                req.extData			= "app data";


                                // Hands off to the WeChat app, so the payment result comes back
                                // through WeChat's own callback and not here. The entity is left
                                // unfilled on this path, so callback gets one with no action, code
                                // or data set by this method.
                                mApi.sendReq(req);
                            } else {
                                // Any code other than 100 is a server refusal, and the server's
                                // message is passed on for display.
                                entity.setErrorCode(10);
                                entity.setData(response.getString("message"));
                                entity.setAction(REQ_WEIXIN);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            entity.setErrorCode(10);
                            entity.setData("请求失败，请重试");
                            entity.setAction(REQ_WEIXIN);
                        }
                        // Runs for every outcome handled by this listener, including the hand-off
                        // path above.
                        callback(entity);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failure uses the same code 10 as a refusal, but with a
                        // fixed retry prompt instead of a server message.
                        Log.e("TAG", error.getMessage(), error);
                        entity.setAction(REQ_WEIXIN);
                        entity.setErrorCode(10);
                        entity.setData("请求失败，请重试");
                        callback(entity);
                    }
                }, map);
        AppHttpSingleton.getInstance(mContext).addToRequestQueue(request);
    }

    /**
     * 请求微信成功提示
     */
    public void requestWeixinSuccessTips() {
        final ProxyEntity entity = new ProxyEntity();
        Map<String, String> map = new HashMap<>();
        map.put("source", HttpConfig.SOURCE);
        map.put("deviceid", AndroidUtils.getDeviceId(mContext));
        // Reads the static id set by the last payment call; if none has run in this process, it is
        // null.
        map.put("orderid", orderId);
        CookieNormalPostRequest request = new CookieNormalPostRequest("https://auction.shop.example/order/paysuccess",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("TAG", response.toString());
                        try {
                            int code = response.getInt("code");
                            // Here code 100 means success, so error code 0 is set and the server's
                            // value becomes the entity's data.
                            if (code == 100) {
                                String value = response.getString("value");
                                entity.setErrorCode(0);
                                entity.setData(value);
                                entity.setAction(REQ_WEIXIN_SUCCESS);
                            } else {
                                entity.setErrorCode(10);
                                entity.setData(response.getString("message"));
                                entity.setAction(REQ_WEIXIN_SUCCESS);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            entity.setErrorCode(10);
                            entity.setData("请求失败，请重试");
                            entity.setAction(REQ_WEIXIN_SUCCESS);
                        }
                        callback(entity);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("TAG", error.getMessage(), error);
                        entity.setAction(REQ_WEIXIN_SUCCESS);
                        entity.setErrorCode(10);
                        entity.setData("请求失败，请重试");
                        callback(entity);
                    }
                }, map);
        AppHttpSingleton.getInstance(mContext).addToRequestQueue(request);
    }

    /**
     * 微信保证金支付
     */
    public void weixinDepositPay(final String orderId, String type) {
        // Class-qualified because the parameter shadows the static field of the same name.
        WeixinProxy.orderId = orderId;
        final ProxyEntity entity = new ProxyEntity();
        Map<String, String> map = new HashMap<>();
        map.put("source", HttpConfig.SOURCE);
        map.put("deviceid", AndroidUtils.getDeviceId(mContext));
        map.put("orderid", orderId);
        // The extra business type is the only added parameter; the endpoint and reply handling
        // match requestWeixinPay.
        map.put("paybusitype", type);
        CookieNormalPostRequest request = new CookieNormalPostRequest("https://auction.shop.example/pay/wx/order",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("TAG", response.toString());
                        try {
                            int code = response.getInt("code");
                            if (code == 100) {
                                String value = response.getString("value");
                                String result = RSAHelper.decryptByPublic(value, User.getInstance().getRsakey());
                                JSONObject jsonValue = new JSONObject(result);
                                PayReq req = new PayReq();
                                req.appId			= jsonValue.getString("appid");
                                req.partnerId		= jsonValue.getString("partnerid");
                                req.prepayId		= jsonValue.getString("prepayid");
                                req.nonceStr		= jsonValue.getString("noncestr");
                                req.timeStamp		= jsonValue.getString("timestamp");
                                req.packageValue	= jsonValue.getString("pkg");
                                req.sign			= jsonValue.getString("sign");
                                req.extData			= "app data";
                                mApi.sendReq(req);
                            } else {
                                entity.setErrorCode(10);
                                entity.setData(response.getString("message"));
                                // Failures reuse REQ_WEIXIN, so a listener cannot tell a deposit
                                // failure from an order payment failure by its action.
                                entity.setAction(REQ_WEIXIN);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            entity.setErrorCode(10);
                            entity.setData("请求失败，请重试");
                            entity.setAction(REQ_WEIXIN);
                        }
                        callback(entity);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("TAG", error.getMessage(), error);
                        entity.setAction(REQ_WEIXIN);
                        entity.setErrorCode(10);
                        entity.setData("请求失败，请重试");
                        callback(entity);
                    }
                }, map);
        AppHttpSingleton.getInstance(mContext).addToRequestQueue(request);
    }
}
