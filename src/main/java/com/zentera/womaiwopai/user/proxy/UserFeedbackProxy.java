/*
 * Sends a user's feedback text and anonymity flag to the shop API as a form POST through the
 * shared Volley queue. The single request method reports back through callback with one
 * ProxyEntity tagged UPLOAD_FEEDBACK. On reply code 100 that entity holds error code 0 and the
 * server's "value" string; otherwise it holds code 10 with the server's message or a generic retry
 * text.
 */
package com.zentera.womaiwopai.user.proxy;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentera.womaiwopai.common.proxy.BaseProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.config.HttpConfig;
import com.zentera.womaiwopai.http.AppHttpSingleton;
import com.zentera.womaiwopai.http.CookieNormalPostRequest;
import com.zentera.womaiwopai.utils.AndroidUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户意见反馈
 * <pre>
 *     {@link #reqUploadFeedback(String, int)}
 * </pre>
 * Action----
 * <pre>
 *     {@link #UPLOAD_FEEDBACK}
 * </pre>
 */
public class UserFeedbackProxy extends BaseProxy {
	
	/**
	 * Action tag placed on the result entity so the callback receiver can match it to this upload.
	 */
	public static final String UPLOAD_FEEDBACK = "upload_feedback";

	/**
	 * 用户意见反馈
	 */
	public UserFeedbackProxy(Handler handler, Activity context) {
		super(handler, context);
	}

	/**
     * 用户意见反馈
     */
	public void reqUploadFeedback(String feedback, int anonymity) {
        final ProxyEntity entity = new ProxyEntity();
        Map<String, String> params = new HashMap<String, String>();
        params.put("source", HttpConfig.SOURCE);
        params.put("deviceid", AndroidUtils.getDeviceId(mContext));
        params.put("feedback", feedback);
        // The int is sent as its decimal text, for example 1 becomes "1"; no range check is made
        // here.
        params.put("anonymity", anonymity+"");
        String url = "https://api.shop.example/user/feedback";
		CookieNormalPostRequest request = new CookieNormalPostRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {                Log.d("TAG", response.toString());
				try {
					if(response.getInt("code") == 100){
						// A missing "value" throws, which turns a code-100 reply into a failure.
						String results = response.getString("value");

						entity.setErrorCode(0);
						entity.setData(results);
						entity.setAction(UPLOAD_FEEDBACK);

					}else{
						entity.setErrorCode(10);
						entity.setData(response.getString("message"));
						entity.setAction(UPLOAD_FEEDBACK);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					entity.setErrorCode(10);
					entity.setData("请求失败，请重试");
					entity.setAction(UPLOAD_FEEDBACK);
				}

				callback(entity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors reported by Volley produce the same failure entity as a
                // malformed reply.
                Log.e("TAG", error.getMessage(), error);
				entity.setAction(UPLOAD_FEEDBACK);
				entity.setErrorCode(10);
				entity.setData("请求失败，请重试");
				callback(entity);
            }
        }, params);
		AppHttpSingleton.getInstance(mContext).addToRequestQueue(request);

	}	
}
