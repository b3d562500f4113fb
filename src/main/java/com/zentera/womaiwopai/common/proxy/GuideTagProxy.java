/*
 * Loads the interest tags and submits the ones the user picked, both through one private post.
 * post adds source and deviceid, sends the form with Volley and returns a ProxyEntity to the
 * screen's handler via BaseProxy.callback. The action string decides how a code-100 reply is read:
 * the tag request parses value into a List of GuideInterestVo, while the submit keeps only the
 * message. Every failure, whether a server code, a missing JSON key or a network error, arrives as
 * error code 10 with a message string.
 */
package com.zentera.womaiwopai.common.proxy;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentera.womaiwopai.common.model.vo.GuideInterestVo;
import com.zentera.womaiwopai.config.HttpConfig;
import com.zentera.womaiwopai.http.AppHttpSingleton;
import com.zentera.womaiwopai.http.CookieNormalPostRequest;
import com.zentera.womaiwopai.utils.AndroidUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兴趣标签: the tags to choose from (a List of GuideInterestVo) and sending the chosen ones.
 */
public class GuideTagProxy extends BaseProxy {
    public final static String REQ_INTEREST_TAG = "req_interest_tag";
    public final static String SUBMIT_CHOOSED_TAG = "submit_choosed_tag";

    public GuideTagProxy(Handler handler, Context context) {
        super(handler, context);
    }

    public void reqInterestTag() {
        post(HttpConfig.GET_INTEREST_TAG, new HashMap<String, String>(), REQ_INTEREST_TAG);
    }

    /** type: 标签类型; tagids: 选中的标签id */
    public void subMitChoosedTag(String type, List<String> tagids) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        // Joins the ids with commas, so ["3","7"] is sent as "3,7" and an empty list as an empty
        // string; tagids must not be null.
        params.put("tagids", TextUtils.join(",", tagids));
        post(HttpConfig.CHOOSE_INTEREST_TAG, params, SUBMIT_CHOOSED_TAG);
    }

    private void post(String path, Map<String, String> params, final String action) {
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(action);
        // These keys go into the map passed in, so it must be mutable, and these two values
        // replace any the caller put under the same keys.
        params.put("source", HttpConfig.SOURCE);
        params.put("deviceid", AndroidUtils.getDeviceId(mContext));
        CookieNormalPostRequest request = new CookieNormalPostRequest("http://mall.example" + path,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("code") == 100) {
                                entity.setErrorCode(0);
                                // action picks the parser. A new request type that also needs
                                // parsed data must be added here, or its data will be the message
                                // string.
                                if (REQ_INTEREST_TAG.equals(action)) {
                                    entity.setData(JSON.parseArray(response.getJSONArray("value").toString(), GuideInterestVo.class));
                                } else {
                                    // optString gives an empty string when message is absent, so a
                                    // submit never fails for lacking it.
                                    entity.setData(response.optString("message"));
                                }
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
