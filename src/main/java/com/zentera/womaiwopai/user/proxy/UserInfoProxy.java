/*
 * Reads and updates the signed-in user's profile on the shop API and keeps the local copy in the
 * User singleton in step with it. reqUserDetail replaces the whole cached UserInfoVo. The sex,
 * birthday, nickname and avatar methods each change one field of that cached object, and only
 * after the server answers with code 100, so a rejected change leaves the cache as it was.
 * reqUnreadCount parses the user-centre counts into the unreadVo field and hands that object on.
 * Each method sends one request, returns at once and later delivers a single ProxyEntity with
 * error code 0 or 10 and its action constant through callback.
 */
package com.zentera.womaiwopai.user.proxy;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentera.womaiwopai.common.model.User;
import com.zentera.womaiwopai.common.model.vo.UnreadVo;
import com.zentera.womaiwopai.common.model.vo.UserInfoVo;
import com.zentera.womaiwopai.common.proxy.BaseProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.config.HttpConfig;
import com.zentera.womaiwopai.http.AppHttpSingleton;
import com.zentera.womaiwopai.http.CookieNormalPostRequest;
import com.zentera.womaiwopai.http.MultipartRequest;
import com.zentera.womaiwopai.user.typeVo.SexType;
import com.zentera.womaiwopai.utils.AndroidUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户的一般信息
 * <pre>
 *     {@link #reqUserDetail()}
 * </pre>
 * Action----
 * <pre>
 *     {@link #REQ_USER_DETAIL}
 *     {@link #UPLOAD_USER_SEX}
 *     {@link #UPLOAD_USER_BIRTHDAY}
 *     {@link #UPLOAD_USER_NIKENAME}
 *     {@link #UPLOAD_USER_HEAD_PIC}
 *     {@link #UNREAD_ORDER_COUNT}
 * </pre>
 */
public class UserInfoProxy extends BaseProxy {
	
	/**
	 * Action tags, one per request method; callers compare the entity's action with these to route
	 * results.
	 */
	public static final String REQ_USER_DETAIL = "req_user_detail";
	
	public static final String UPLOAD_USER_SEX = "upload_user_sex";
	public static final String UPLOAD_USER_BIRTHDAY = "upload_user_birthday";
	public static final String UPLOAD_USER_NIKENAME = "upload_user_nikename";
	public static final String UPLOAD_USER_HEAD_PIC = "upload_user_head_pic";
	public static final String UNREAD_ORDER_COUNT = "unread_order_count";

    /**
     * Starts as an empty UnreadVo and is replaced on each successful reqUnreadCount; if calls
     * overlap, the reply that arrives last wins.
     */
    private UnreadVo unreadVo = new UnreadVo();

	public UserInfoProxy(Handler handler, Activity context) {
		super(handler, context);
	}

    /**
     * 获取用户的一般信息
     */
    public void reqUserDetail() {
        // The entity is shared by both listeners and is filled by whichever one Volley calls.
        final ProxyEntity entity = new ProxyEntity();
        Map<String, String> params = new HashMap<String, String>();
        params.put("source", HttpConfig.SOURCE);
        params.put("deviceid", AndroidUtils.getDeviceId(mContext));

        String url = "https://api.shop.example/user/detail";
		CookieNormalPostRequest request = new CookieNormalPostRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {                Log.i("TAG", response.toString());
				try {
					if(response.getInt("code") == 100){

						JSONObject results = response.getJSONObject("value");
						// The "value" object is turned back into text so fastjson can bind it to
						// UserInfoVo. That instance then replaces the whole cached user info,
						// which the single-field updates below modify.
						UserInfoVo userInfoVo = JSON.parseObject(results.toString(), UserInfoVo.class);
						User.getInstance().setUserInfo(userInfoVo);

						entity.setErrorCode(0);
						// Success carries only a fixed text meaning "request succeeded"; the
						// profile itself is read from User.getInstance(), not from the entity.
						entity.setData("请求成功");
						entity.setAction(REQ_USER_DETAIL);

					}else{
						entity.setErrorCode(10);
						entity.setData(response.getString("message"));
						entity.setAction(REQ_USER_DETAIL);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					entity.setErrorCode(10);
					// Generic text meaning "request failed, please retry", used for malformed
					// replies and transport errors alike.
					entity.setData("请求失败，请重试");
					entity.setAction(REQ_USER_DETAIL);
				}

				callback(entity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport error leaves the cached user info untouched and reports code 10.
                Log.e("TAG", error.getMessage(), error);
				entity.setAction(REQ_USER_DETAIL);
				entity.setErrorCode(10);
				entity.setData("请求失败，请重试");
				callback(entity);
            }
        }, params);
		AppHttpSingleton.getInstance(mContext).addToRequestQueue(request);

    }

    /**
     * 获取用户中心信息
     */
    public void reqUnreadCount() {
        final ProxyEntity entity = new ProxyEntity();
        Map<String, String> params = new HashMap<String, String>();
        params.put("source", HttpConfig.SOURCE);
        params.put("deviceid", AndroidUtils.getDeviceId(mContext));

        String url = "https://api.shop.example/user/center/info";
		// The action is set before sending and again in each branch with the same value, so every
		// path carries UNREAD_ORDER_COUNT.
		entity.setAction(UNREAD_ORDER_COUNT);
		CookieNormalPostRequest request = new CookieNormalPostRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {                Log.i("TAG", response.toString());
				try {
					if(response.getInt("code") == 100){

						JSONObject results = response.getJSONObject("value");
                        // Replaces the shared field, so the entity's data is the same object the
                        // proxy now holds; a failed reply keeps the previous counts.
                        unreadVo = JSON.parseObject(results.toString(), UnreadVo.class);

						entity.setData(unreadVo);
						entity.setErrorCode(0);
						entity.setAction(UNREAD_ORDER_COUNT);

					}else{
						entity.setErrorCode(10);
						entity.setData(response.getString("message"));
						entity.setAction(UNREAD_ORDER_COUNT);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					entity.setErrorCode(10);
					entity.setData("请求失败，请重试");
					entity.setAction(UNREAD_ORDER_COUNT);
				}

				callback(entity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
				entity.setAction(UNREAD_ORDER_COUNT);
				entity.setErrorCode(10);
				entity.setData("请求失败，请重试");
				callback(entity);
            }
        }, params);
		AppHttpSingleton.getInstance(mContext).addToRequestQueue(request);

    }
	
	/**
     * 更新用户的一般信息(性别)
     */
	public void reqUploadUserSex(final SexType sex) {
        final ProxyEntity entity = new ProxyEntity();
        Map<String, String> params = new HashMap<String, String>();
        params.put("source", HttpConfig.SOURCE);
        params.put("deviceid", AndroidUtils.getDeviceId(mContext));
        // The server receives the SexType's toString form while the cache gets sex.getValue(); a
        // null sex throws here before any request is queued.
        params.put("sex", String.valueOf(sex.toString()));
        String url = "https://api.shop.example/user/sex";
		CookieNormalPostRequest request = new CookieNormalPostRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {                Log.d("TAG", response.toString());
				try {
					if(response.getInt("code") == 100){
                        // The return value is unused; if "value" is absent the call throws and the
                        // catch reports failure without touching the cache.
                        response.getString("value");
                        User.getInstance().getUserInfo().setSex(sex.getValue());
						entity.setErrorCode(0);
						// The entity carries the SexType constant itself, not the server's text.
						entity.setData(sex);
						entity.setAction(UPLOAD_USER_SEX);

					}else{
						entity.setErrorCode(10);
						entity.setData(response.getString("message"));
						entity.setAction(UPLOAD_USER_SEX);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					entity.setErrorCode(10);
					entity.setData("请求失败，请重试");
					entity.setAction(UPLOAD_USER_SEX);
				}

				callback(entity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
				entity.setAction(UPLOAD_USER_SEX);
				entity.setErrorCode(10);
				entity.setData("请求失败，请重试");
				callback(entity);
            }
        }, params);
		AppHttpSingleton.getInstance(mContext).addToRequestQueue(request);

	}

    /**
     * 更新用户的一般信息(生日)
     */
	public void reqUploadUserBirthday(final String birthday) {
        final ProxyEntity entity = new ProxyEntity();
        Map<String, String> params = new HashMap<String, String>();
        params.put("source", HttpConfig.SOURCE);
        params.put("deviceid", AndroidUtils.getDeviceId(mContext));
        // The birthday text is sent and cached exactly as passed; its format is not checked here.
        params.put("birthday", birthday);
        String url = "https://api.shop.example/user/birthday";
		CookieNormalPostRequest request = new CookieNormalPostRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {                Log.d("TAG", response.toString());
				try {
					if(response.getInt("code") == 100){
						response.getString("value");
                        // The cache is updated only after code 100, so a rejected birthday leaves
                        // the old value in place.
                        User.getInstance().getUserInfo().setBirthday(birthday);
						entity.setErrorCode(0);
						entity.setData(birthday);
						entity.setAction(UPLOAD_USER_BIRTHDAY);

					}else{
						entity.setErrorCode(10);
						entity.setData(response.getString("message"));
						entity.setAction(UPLOAD_USER_BIRTHDAY);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					entity.setErrorCode(10);
					entity.setData("请求失败，请重试");
					entity.setAction(UPLOAD_USER_BIRTHDAY);
				}

				callback(entity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
				entity.setAction(UPLOAD_USER_BIRTHDAY);
				entity.setErrorCode(10);
				entity.setData("请求失败，请重试");
				callback(entity);
            }
        }, params);
		AppHttpSingleton.getInstance(mContext).addToRequestQueue(request);

	}

    /**
     * 更新用户的一般信息(昵称)
     */
	public void reqUploadUserNikename(final String nickname) {
        final ProxyEntity entity = new ProxyEntity();
        Map<String, String> params = new HashMap<String, String>();
        params.put("source", HttpConfig.SOURCE);
        params.put("deviceid", AndroidUtils.getDeviceId(mContext));
        // The nickname is passed through unchanged; on success the same string is cached and
        // returned as data.
        params.put("nickname", nickname);
        String url = "https://api.shop.example/user/nickname";
		CookieNormalPostRequest request = new CookieNormalPostRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {                Log.d("TAG", response.toString());
				try {
					if(response.getInt("code") == 100){
                        response.getString("value");
                        User.getInstance().getUserInfo().setNickname(nickname);
						entity.setErrorCode(0);
						entity.setData(nickname);
						entity.setAction(UPLOAD_USER_NIKENAME);

					}else{
						entity.setErrorCode(10);
						entity.setData(response.getString("message"));
						entity.setAction(UPLOAD_USER_NIKENAME);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					entity.setErrorCode(10);
					entity.setData("请求失败，请重试");
					entity.setAction(UPLOAD_USER_NIKENAME);
				}

				callback(entity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
				entity.setAction(UPLOAD_USER_NIKENAME);
				entity.setErrorCode(10);
				entity.setData("请求失败，请重试");
				callback(entity);
            }
        }, params);
		AppHttpSingleton.getInstance(mContext).addToRequestQueue(request);

	}

    /**
     * 更新用户的一般信息(头像)
     */
	public void reqUploadUserHeadPic(File fileTosend) {
        // Uses a multipart upload instead of a form POST; the params map stays empty, so no source
        // or device id fields are added here.
        final ProxyEntity entity = new ProxyEntity();
        Map<String, String> params = new HashMap<String, String>();

        String url = "https://api.shop.example/user/avatars";
        // The file goes out as a part named "avatars", given with the params map at the end of
        // this constructor call.
        MultipartRequest request = new MultipartRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {                Log.d("TAG", response.toString());
                try {
                    if(response.getInt("code") == 100){
                        String results = response.getString("value");
                        // The server's "value" string is stored as the new avatar in the cached
                        // user info and also returned as data.
                        User.getInstance().getUserInfo().setAvatars(results);

                        entity.setErrorCode(0);
                        entity.setData(results);
                        entity.setAction(UPLOAD_USER_HEAD_PIC);

                    }else{
                        entity.setErrorCode(10);
                        entity.setData(response.getString("message"));
                        entity.setAction(UPLOAD_USER_HEAD_PIC);
                    }
                    // callback is called here and in the catch below rather than after the try,
                    // but each reply still leads to exactly one call.
                    callback(entity);
                } catch (JSONException e) {
                    e.printStackTrace();
                    entity.setErrorCode(10);
                    entity.setData("请求失败，请重试");
                    entity.setAction(UPLOAD_USER_HEAD_PIC);
                    callback(entity);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                entity.setAction(UPLOAD_USER_HEAD_PIC);
                entity.setErrorCode(10);
                entity.setData("请求失败，请重试");
                callback(entity);
            }
        }, "avatars", fileTosend, params);
        AppHttpSingleton.getInstance(mContext).addToRequestQueue(request);

	}


	
	
}
