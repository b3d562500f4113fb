/*
 * Sends a form-encoded Volley POST and turns the reply body into a JSONObject for the caller's
 * listener. Each constructor adds common app and device fields to the caller's parameter map, and
 * getParams returns that map as the body. getHeaders reads the user key at send time, so a key
 * cleared by a not-logged-in reply stops going out on later requests. parseNetworkResponse decodes
 * the reply. When its code is ERROR_NOT_LOGIN, it clears the stored login before still delivering
 * the JSON as a success.
 */
package com.zentera.womaiwopai.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obsadex.frame.utils.UtilsCache;
import com.obsadex.frame.utils.UtilsSystemAndroid;
import com.zentera.womaiwopai.WomaiwopaiApp;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.common.model.User;
import com.zentera.womaiwopai.config.HttpConfig;
import com.zentera.womaiwopai.event.ObjectEvent;
import com.zentera.womaiwopai.utils.AndroidUtils;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalPostRequest extends Request<JSONObject> {
    /**
     * Receives the parsed reply on success; the error listener is handed to the superclass
     * instead.
     */
    private Response.Listener<JSONObject> mListener;
    /**
     * The caller's own map, changed in place. It must be non-null and modifiable, and any caller
     * value under the five added keys is overwritten.
     */
    private Map<String, String> mMap;
	/**
	 * Set only by the five-argument constructor and null otherwise.
	 */
	private Context context;
    public NormalPostRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                             Map<String, String> params) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mMap = params;
        // Without an application instance the added fields are skipped, so the body holds only the
        // caller's parameters.
        if(WomaiwopaiApp.getApp()!=null){
            mMap.put("version", AndroidUtils.getAppVersion(WomaiwopaiApp.getApp()));
            mMap.put("deviceid", AndroidUtils.getDeviceId(WomaiwopaiApp.getApp()));
            mMap.put("devicetype", "2");
            mMap.put("source", HttpConfig.SOURCE);
            // The "idfa" field takes whatever string the cache holds under "imei".
            mMap.put("idfa", UtilsCache.getInstance().getString("imei"));
        }
    }

	/**
	 * Same parameter setup as the four-argument constructor, plus keeping the given context.
	 */
	public NormalPostRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			Map<String, String> params, Context context) {
		super(Method.POST, url, errorListener);
		this.context = context;
		mListener = listener;
		mMap = params;
		if (WomaiwopaiApp.getApp() != null) {
			mMap.put("version", AndroidUtils.getAppVersion(WomaiwopaiApp.getApp()));
			mMap.put("deviceid", AndroidUtils.getDeviceId(WomaiwopaiApp.getApp()));
			mMap.put("devicetype", "2");
			mMap.put("source", HttpConfig.SOURCE);
			mMap.put("idfa", UtilsCache.getInstance().getString("imei"));
		}
	}

	@Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mMap;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result;
        try {
            // Uses the charset from the Content-Type header; Volley's parser falls back to
            // ISO-8859-1 when none is given.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            JSONObject responseJson = new JSONObject(jsonString);
            // 若服务端返回未登录错误码则清除登录状态并切回首页
            if (responseJson.getInt("code") == HttpCode.ERROR_NOT_LOGIN) {
                if (WomaiwopaiApp.getApp() != null) {
                    // An empty key makes getHeaders leave out the "uk" header on following
                    // requests.
                    User.getInstance().setUk("");
                    ObjectEvent mainTabChangeEvent = new ObjectEvent();
                    mainTabChangeEvent.setEventType("main_tab_change");
                    // Data 0 travels with the "main_tab_change" event type to its subscribers.
                    mainTabChangeEvent.setData(0);
                    EventBus.getDefault().post(mainTabChangeEvent);
                    SharedPreferencesManager.clearSharedPreferencesItem("login_user");
                }
            }
            // Reached for not-logged-in replies too, so the listener still gets the JSON and must
            // check "code" itself.
            result = Response.success(responseJson, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }

        return result;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Called by Volley on its delivery thread, which is the main thread by default, only after
        // parseNetworkResponse returned a success.
        mListener.onResponse(response);
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        RetryPolicy retryPolicy = new DefaultRetryPolicy(
                40*1000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        return retryPolicy;
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> mHeaders = new HashMap<String, String>();
        // TextUtils.isEmpty treats null and "" alike, so no "uk" header is sent before login or
        // after a not-logged-in reply.
        if (!TextUtils.isEmpty(User.getInstance().getUk())) {
            mHeaders.put("uk", User.getInstance().getUk());
        }
        mHeaders.put("deviceid", AndroidUtils.getDeviceId(WomaiwopaiApp.getApp()));

        // Seven placeholders are filled in order. For example, release 9, maker Vendor, build ABC1
        // and version name 2.3 give "(Linux; Android 9; Vendor Build/ABC1) " followed by the fixed
        // label and "(auction-android/9/2.3)".
        String userAgent = String.format("(Linux; Android %s; %s Build/%s) %s(%s/%s/%s)",
                android.os.Build.VERSION.RELEASE,
                android.os.Build.MANUFACTURER,
                android.os.Build.ID,
                "CustomerUserAgent:ZenteraArtAndroid AppInfo-",
                "auction-android",
                android.os.Build.VERSION.RELEASE,
                UtilsSystemAndroid.getVersionName(WomaiwopaiApp.getApp()));
        mHeaders.put("User-Agent", userAgent);
        return mHeaders;
    }
}
