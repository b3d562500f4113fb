/*
 * Sends phone-based account requests and, for register and password reset, stores the returned
 * session. Each public method fills a form and calls the private post with a full URL, an action
 * and a signIn flag. post adds source and deviceid and queues a Volley NormalPostRequest. On a
 * code-100 reply with a value object, it runs saveLogin before the ProxyEntity goes to the
 * screen's handler through BaseProxy.callback. Error code 0 means success and 10 means any
 * failure.
 */
package com.zentera.womaiwopai.common.proxy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentera.womaiwopai.chat.Preferences;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.common.model.User;
import com.zentera.womaiwopai.config.HttpConfig;
import com.zentera.womaiwopai.http.AppHttpSingleton;
import com.zentera.womaiwopai.http.NormalPostRequest;
import com.zentera.womaiwopai.utils.AndroidUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Verification codes, registering and resetting the password by phone. Registering and
 * resetting sign the user in as a login does: the session goes to User and "login_user", the
 * IM account and token to chat.Preferences. The data is always the server's message.
 */
public class UserRegisterProxy extends BaseProxy {
    public final static String REQ_VERIFICATION_CODE = "req_verification_code";
    public final static String REQ_REGISTER = "req_register";
    public final static String REQ_RETRIEVE_PASSWORD = "req_retrieve_password";

    public UserRegisterProxy(Handler handler, Context context) {
        super(handler, context);
    }

    /** 找回密码的短信验证码 */
    public void requestVerificationCode(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // Both code requests report the same action, req_verification_code, so a handler cannot
        // tell them apart by action, and neither saves a session (signIn false).
        post("http://auction.shop.example/user/sendsms", params, REQ_VERIFICATION_CODE, false);
    }

    /** 注册的验证码 */
    public void requestRegisterVerificationCode(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        post("http://auction.shop.example/user/sendregmsg", params, REQ_VERIFICATION_CODE, false);
    }

    public void requestRegister(String phone, String password, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("pass", password);
        params.put("code", code);
        // With signIn true, a successful reply's value object is saved as the new session before
        // the screen hears of it.
        post("https://auction.shop.example/user/register", params, REQ_REGISTER, true);
    }

    public void retrievePassword(String phone, String password, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("pass", password);
        params.put("code", code);
        post("https://auction.shop.example/user/modifypwd", params, REQ_RETRIEVE_PASSWORD, true);
    }

    private void post(String url, Map<String, String> params, final String action, final boolean signIn) {
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(action);
        params.put("source", HttpConfig.SOURCE);
        params.put("deviceid", AndroidUtils.getDeviceId(mContext));
        NormalPostRequest postReq = new NormalPostRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject dataObj) {
                // optInt logs 0 when code is missing; the getInt below then throws and the request
                // ends as error 10.
                Log.i("TAG", action + " response code: " + dataObj.optInt("code"));
                try {
                    if (dataObj.getInt("code") == 100) {
                        JSONObject value = dataObj.optJSONObject("value");
                        // A code-100 reply whose value is missing or not an object still counts as
                        // success but stores nothing.
                        if (signIn && value != null) {
                            saveLogin(value);
                        }
                        entity.setErrorCode(0);
                    } else {
                        entity.setErrorCode(10);
                    }
                    // Set after either branch, so success and server failure both carry the
                    // message, or an empty string when it is absent.
                    entity.setData(dataObj.optString("message"));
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
        AppHttpSingleton.getInstance(mContext).addToRequestQueue(postReq);
    }

    /**
     * Copies each present key into the User singleton and the login_user preferences; keys missing
     * from value leave earlier stored values in place rather than clearing them.
     */
    private void saveLogin(JSONObject value) throws JSONException {
        SharedPreferences.Editor prefsEditor = SharedPreferencesManager.getSharedPreferencesItem("login_user").edit();
        if (value.has("uk")) {
            User.getInstance().setUk(value.getString("uk"));
            prefsEditor.putString("uk", value.getString("uk"));
        }
        if (value.has("rsakey")) {
            User.getInstance().setRsakey(value.getString("rsakey"));
            prefsEditor.putString("rsakey", value.getString("rsakey"));
        }
        if (value.has("nickname")) {
            User.getInstance().setNickname(value.getString("nickname"));
            prefsEditor.putString("nickname", value.getString("nickname"));
        }
        if (value.has("imid")) {
            User.getInstance().setImid(value.getString("imid"));
            prefsEditor.putString("imid", value.getString("imid"));
            // imid is written to three places, while token below goes only to chat.Preferences,
            // not to User or login_user.
            Preferences.saveUserAccount(value.getString("imid"));
        }
        if (value.has("token")) {
            Preferences.saveUserToken(value.getString("token"));
        }
        // commit writes synchronously on the calling thread, so the saved session is stored before
        // post calls callback.
        prefsEditor.commit();
    }
}
