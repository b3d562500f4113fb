/*
 * Checks an invitation code with the server. reqCheckInvitationCode posts the code with source and
 * deviceid, and Volley later runs one of two listeners; each fills a ProxyEntity tagged
 * check_invitation_code and hands it to BaseProxy.callback, which posts it to the screen's
 * handler. A reply counts as success only when its JSON code is 100. Any other code, a parse
 * failure or a network error ends as error code 10 with a message string as data.
 */
package com.zentera.womaiwopai.common.proxy;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentera.womaiwopai.config.HttpConfig;
import com.zentera.womaiwopai.http.AppHttpSingleton;
import com.zentera.womaiwopai.http.CookieNormalPostRequest;
import com.zentera.womaiwopai.utils.AndroidUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请码验证: the data is the server's state as an Integer, 1 when the code is accepted.
 */
public class GuideImageProxy extends BaseProxy {
    public final static String CHECK_INVITATION_CODE = "check_invitation_code";

    public GuideImageProxy(Handler handler, Context context) {
        super(handler, context);
    }

    public void reqCheckInvitationCode(String code) {
        // The entity is final so both anonymous listeners can fill it; each request gets its own,
        // so overlapping checks do not share results.
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(CHECK_INVITATION_CODE);
        Map<String, String> params = new HashMap<>();
        params.put("source", HttpConfig.SOURCE);
        params.put("deviceid", AndroidUtils.getDeviceId(mContext));
        params.put("code", code);
        CookieNormalPostRequest request = new CookieNormalPostRequest("http://mall.example" + HttpConfig.CHECK_INVITATION_CODE,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Example: {code:100, value:1} gives error code 0 and Integer 1 as
                            // data, while {code:100} without value throws here and ends as error
                            // 10 with the retry text.
                            if (response.getInt("code") == 100) {
                                entity.setErrorCode(0);
                                entity.setData(response.getInt("value"));
                            } else {
                                entity.setErrorCode(10);
                                entity.setData(response.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            entity.setErrorCode(10);
                            entity.setData("请求失败，请重试");
                        }
                        callback(entity);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("TAG", error.getMessage(), error);
                        entity.setErrorCode(10);
                        entity.setData("请求失败，请重试");
                        callback(entity);
                    }
                }, params);
        AppHttpSingleton.getInstance(mContext).addToRequestQueue(request);
    }
}
