/*
 * Reports a finished WeChat share to the server and turns the reply into a ProxyEntity that it
 * hands to BaseProxy's callback. uploadShareResult reads the share URL, share type and open id
 * from WeiXinDataManager when it is called, so these must already be set. It then queues a
 * cookie-carrying POST on the app-wide Volley queue. The success listener and the error listener
 * both end by calling callback with the same entity, whose action is UPLOAD_SHARE_RESULT.
 */
package com.zentera.womaiwopai.common.proxy;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentera.womaiwopai.common.model.WeiXinDataManager;
import com.zentera.womaiwopai.config.HttpConfig;
import com.zentera.womaiwopai.http.AppHttpSingleton;
import com.zentera.womaiwopai.http.CookieNormalPostRequest;
import com.zentera.womaiwopai.utils.AndroidUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the server that a WeChat share went through: the shared URL, the share type and the
 * WeChat open id, as WeiXinDataManager holds them.
 */
public class WeiXinShareProxy extends BaseProxy {
    /**
     * Action tag put on every entity this proxy returns, so whoever receives the callback can tell
     * this reply from others.
     */
    public final static String UPLOAD_SHARE_RESULT = "upload_share_result";

    public WeiXinShareProxy(Handler handler, Context context) {
        super(handler, context);
    }

    public void uploadShareResult() {
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(UPLOAD_SHARE_RESULT);
        Map<String, String> params = new HashMap<>();
        params.put("source", HttpConfig.SOURCE);
        params.put("deviceid", AndroidUtils.getDeviceId(mContext));
        params.put("shareurl", WeiXinDataManager.getInstance().getShareUrl());
        params.put("sharetype", String.valueOf(WeiXinDataManager.getInstance().getShareType()));
        params.put("openid", WeiXinDataManager.getInstance().getOpenId());
        CookieNormalPostRequest request = new CookieNormalPostRequest(HttpConfig.BASE_URL + HttpConfig.UPLOAD_WX_SHARE_RESULT_URL,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only a reply code of 100 counts as success (error code 0), and any
                            // other code gives 10. The code is set before message is read, so a
                            // reply such as {"code":100} with no message throws at getString and
                            // ends with 10 from the catch.
                            entity.setErrorCode(response.getInt("code") == 100 ? 0 : 10);
                            entity.setData(response.getString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            entity.setErrorCode(10);
                        }
                        // Runs after either outcome of the try, so a reply that fails to parse
                        // still reaches the callback.
                        callback(entity);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("TAG", error.getMessage(), error);
                        // A network or HTTP failure gives the same error code 10 as a reply code
                        // other than 100, and no data is set.
                        entity.setErrorCode(10);
                        callback(entity);
                    }
                }, params);
        // The queue sends the request asynchronously, so this method returns before any reply
        // arrives.
        AppHttpSingleton.getInstance(mContext).addToRequestQueue(request);
    }
}
