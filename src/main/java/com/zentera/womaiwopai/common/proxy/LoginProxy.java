/*
 * Runs three account calls against the auction server: the pre-login key fetch, login and logout.
 * Each call is queued through AppHttpSingleton, and its listeners fill one ProxyEntity and pass it
 * to the inherited callback. loginInit stores a login id and public key on the User singleton, and
 * requestLogin reads both back to encrypt the phone and password, so a successful loginInit must
 * come first. A successful login copies session fields into User, into the "login_user" shared
 * preferences and into the chat Preferences store. Each outcome sets error code 0 for success or
 * 10 for failure, and the action constant tells the caller which request finished.
 */
package com.zentera.womaiwopai.common.proxy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obsadex.frame.utils.SysoutUtils;
import com.zentera.womaiwopai.chat.Preferences;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.common.model.User;
import com.zentera.womaiwopai.common.model.vo.UserInfoVo;
import com.zentera.womaiwopai.config.HttpConfig;
import com.zentera.womaiwopai.http.AppHttpSingleton;
import com.zentera.womaiwopai.http.CookieNormalPostRequest;
import com.zentera.womaiwopai.http.NormalPostRequest;
import com.zentera.womaiwopai.utils.AndroidUtils;
import com.zentera.womaiwopai.utils.RSAHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginProxy extends BaseProxy{
    /**
     * Action tags placed on each ProxyEntity so a handler that receives results from several
     * requests can tell them apart; REQ_LOGIN_INIT belongs to loginInit and REQ_LOGOUT to
     * requestLogout.
     */
    public final static String REQ_LOGIN="req_login";
    public final static String REQ_LOGIN_INIT="req_login_init";
    public final static String REQ_LOGOUT="req_logout";
    /**
     * Set only by the two-argument constructor; every request method needs it for the device id
     * and for the shared request queue.
     */
    private Context mContext;

    public LoginProxy(Handler handle) {
        super(handle);
    }

    public LoginProxy(Handler handle,Context context) {
        super(handle,context);
        mContext=context;
    }


    /**
     * Builds the login form, queues it, and reports REQ_LOGIN through callback once the server
     * answers or the request fails.
     */
    public void requestLogin(final String userNmae,final String password){
        final ProxyEntity entity=new ProxyEntity();
        Map<String,String> params=new HashMap<>();
        params.put("source", HttpConfig.SOURCE);
        params.put("deviceid",AndroidUtils.getDeviceId(mContext));
        // Phone and password both go through encryptByPublic with the key from the last successful
        // loginInit, and rsaid carries the id stored by that same response.
        params.put("phone", RSAHelper.encryptByPublic(userNmae, User.getInstance().getLoginPubkey()));
        params.put("pass",RSAHelper.encryptByPublic(password, User.getInstance().getLoginPubkey()));
        params.put("rsaid",User.getInstance().getLoginId());
        // The push token is read from the "push_data" preferences and, like ua and sysversion
        // below, is sent only when non-empty; devicetype is always "2".
        String token=SharedPreferencesManager.getSharedPreferencesItemValue("push_data","token");
        if(!TextUtils.isEmpty(token)){
            params.put("token",token);
        }
        if(!TextUtils.isEmpty(AndroidUtils.getPhoneModel())){
            params.put("ua",AndroidUtils.getPhoneModel());
        }
        if(!TextUtils.isEmpty(AndroidUtils.getVersionRelease())){
            params.put("sysversion",AndroidUtils.getVersionRelease());
        }
        params.put("devicetype","2");

        NormalPostRequest postReq=new NormalPostRequest("https://auction.shop.example/user/login", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject dataObj) {
                // the response carries session keys and tokens, so only the code is logged
                Log.i("TAG", "login response code: " + dataObj.optInt("code"));
                try {
                    // Success needs two levels: outer code 100 and then value.code 0. For example
                    // {code:100,value:{code:3,msg:"..."}} goes to the inner else and reports that
                    // msg with error 10, while an outer code other than 100 reports the top-level
                    // "message" instead.
                    if (dataObj.getInt("code") == 100) {
                        JSONObject dataObject=dataObj.getJSONObject("value");
                        if(dataObject.getInt("code")==0){
                            // Writes are staged on one editor and committed only after every field
                            // is read; a JSONException partway skips the commit, but User setters
                            // already called keep their new values.
                            SharedPreferences prefs= SharedPreferencesManager.getSharedPreferencesItem("login_user");
                            SharedPreferences.Editor prefsEditor=prefs.edit();
                            // Each field is optional; a missing key leaves the value already held
                            // by User and by the stored preferences unchanged.
                            if(dataObject.has("imid")){
                                User.getInstance().setImid(dataObject.getString("imid"));
                                prefsEditor.putString("imid",dataObject.getString("imid"));
                            }
                            if(dataObject.has("uk")){
                                User.getInstance().setUk(dataObject.getString("uk"));
                                // The typed username is stored only when the response includes uk.
                                User.getInstance().setUserName(userNmae);
                                prefsEditor.putString("username",  userNmae);
                                prefsEditor.putString("uk", User.getInstance().getUk());
                            }

                            if(dataObject.has("rsakey")){
                                User.getInstance().setRsakey(dataObject.getString("rsakey"));
                                prefsEditor.putString("rsakey", User.getInstance().getRsakey());
                            }
                            // avatars, birthday and sex go only into this new UserInfoVo, not into
                            // the preferences, and it replaces the User's info even when none of
                            // them is present.
                            UserInfoVo userInfoVo=new UserInfoVo();
                            if(dataObject.has("nickname")){
                                User.getInstance().setNickname(dataObject.getString("nickname"));
                                prefsEditor.putString("nickname", User.getInstance().getNickname());
                                userInfoVo.setNickname(dataObject.getString("nickname"));

                            }
                            if(dataObject.has("avatars")){
                                userInfoVo.setAvatars(dataObject.getString("avatars"));
                            }
                            if(dataObject.has("birthday")){
                                userInfoVo.setBirthday(dataObject.getString("birthday"));
                            }
                            if(dataObject.has("sex")){
                                userInfoVo.setSex(dataObject.getInt("sex"));
                            }


                            // imid and token are also handed to the chat Preferences store,
                            // separately from the "login_user" preferences.
                            if(dataObject.has("imid")){
                                Preferences.saveUserAccount(dataObject.getString("imid"));
                            }

                            if(dataObject.has("token")){
                                Preferences.saveUserToken(dataObject.getString("token"));
                            }

                            User.getInstance().setUserInfo(userInfoVo);
                            prefsEditor.commit();
                            entity.setErrorCode(0);
                            entity.setData("登录成功");
                            entity.setAction(REQ_LOGIN);
                        }else{
                            entity.setErrorCode(10);
                            entity.setData(dataObject.getString("msg"));
                            entity.setAction(REQ_LOGIN);
                        }
                    }else{
                        entity.setErrorCode(10);
                        entity.setData(dataObj.getString("message"));
                        entity.setAction(REQ_LOGIN);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    entity.setErrorCode(10);
                    entity.setData("登录失败，请重试");
                    entity.setAction(REQ_LOGIN);
                }
                // Success, server rejection and parse failure all end here with the entity filled.
                callback(entity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures carry no server message, so a fixed retry text is
                // reported.
                Log.e("TAG", error.getMessage(), error);
                entity.setErrorCode(10);
                entity.setAction(REQ_LOGIN);
                entity.setData("登录失败，请重试");
                callback(entity);
            }
        },params);

        // Queuing returns at once; the result arrives only through the listeners above.
        AppHttpSingleton.getInstance(mContext).addToRequestQueue(postReq);

    }

    /**
     * Sends only source and deviceid, and uses CookieNormalPostRequest as the order and notice
     * requests do, whereas login and init use NormalPostRequest.
     */
    public void requestLogout(){
        final ProxyEntity entity=new ProxyEntity();
        Map<String,String> params=new HashMap<>();
        params.put("source",HttpConfig.SOURCE);
        params.put("deviceid",AndroidUtils.getDeviceId(mContext));

        CookieNormalPostRequest postReq=new CookieNormalPostRequest("http://auction.shop.example/user/logout",new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject dataObj) {
                Log.d("TAG",dataObj.toString());
                try {
                    // Only code 100 counts as success; no stored user data is cleared by this
                    // method.
                    if (dataObj.getInt("code") == 100) {
                        entity.setData("退出成功");
                        entity.setErrorCode(0);
                        entity.setAction(REQ_LOGOUT);
                    }else{
                        entity.setErrorCode(10);
                        entity.setData(dataObj.getString("message"));
                        entity.setAction(REQ_LOGOUT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    entity.setErrorCode(10);
                    entity.setData("退出失败，请重试");
                    entity.setAction(REQ_LOGOUT);
                }
                callback(entity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                entity.setAction(REQ_LOGOUT);
                entity.setErrorCode(10);
                entity.setData("退出失败，请重试");
                callback(entity);
            }
        },params);

        AppHttpSingleton.getInstance(mContext).addToRequestQueue(postReq);

    }

    /**
     * Fetches the id and public key that requestLogin needs; on success the entity carries no
     * data, only error code 0 and REQ_LOGIN_INIT.
     */
    public void loginInit(){
        final ProxyEntity entity=new ProxyEntity();
        Map<String,String> params=new HashMap<>();

        params.put("source", HttpConfig.SOURCE);
        params.put("deviceid",AndroidUtils.getDeviceId(mContext));
        NormalPostRequest postReq=new NormalPostRequest("https://auction.shop.example/user/init", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject dataObj) {
                Log.d("TAG",dataObj.toString());
                try {
                    SysoutUtils.out("user-init----------"+dataObj.getInt("code"));
                    if (dataObj.getInt("code") == 100) {
                        JSONObject dataObject=dataObj.getJSONObject("value");
                        // A code-100 response without id or pubkey throws JSONException and is
                        // reported as a failure; if id is present but pubkey is not, the id has
                        // already been stored.
                        User.getInstance().setLoginId(dataObject.getString("id"));
                        User.getInstance().setLoginPubkey(dataObject.getString("pubkey"));
                        entity.setErrorCode(0);
                        entity.setAction(REQ_LOGIN_INIT);
                    }else{
                        entity.setErrorCode(10);
                        entity.setData(dataObj.getString("message"));
                        entity.setAction(REQ_LOGIN_INIT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    entity.setErrorCode(10);
                    entity.setData("登录失败，请重试");
                    entity.setAction(REQ_LOGIN_INIT);
                }
                callback(entity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                entity.setErrorCode(10);
                entity.setAction(REQ_LOGIN_INIT);
                entity.setData("登录失败，请重试");
                callback(entity);
            }
        },params);

        AppHttpSingleton.getInstance(mContext).addToRequestQueue(postReq);

    }
}
