/*
 * Wraps the group-chat requests behind one private post. Each public method builds its form, names
 * an action and passes either a Parser for the value field or null to keep only the message. post
 * adds source and deviceid and queues a Volley request; once a listener has filled the
 * ProxyEntity, it is posted to the screen's handler through BaseProxy.callback. Each method passes
 * in the error code that a code-100 reply gets, and every failure goes through fail, which sets 10
 * and picks the data per action.
 */
package com.zentera.womaiwopai.common.proxy;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obsadex.frame.utils.UtilsToast;
import com.zentera.womaiwopai.common.model.vo.IMneedVo;
import com.zentera.womaiwopai.common.model.vo.IMuserVo;
import com.zentera.womaiwopai.common.model.vo.ImGroupVo;
import com.zentera.womaiwopai.config.HttpConfig;
import com.zentera.womaiwopai.http.AppHttpSingleton;
import com.zentera.womaiwopai.http.CookieNormalPostRequest;
import com.zentera.womaiwopai.utils.AndroidUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The group chats with brokers kept by the server: the session list (get_im_info, error code
 * 100 on success), the needs assigned in a group (get_im_need), a member's name and logo
 * (get_left_icon), and marking a group read or a message sent.
 */
public class IMProxy extends BaseProxy {
    public final static String GET_IM_INFO = "get_im_info";
    public final static String GET_IM_NEED = "get_im_need";
    public final static String GET_LEFT_ICON = "get_left_icon";
    public final static String IM_READ = "im_read";
    public final static String IM_SEND = "im_send";

    public IMProxy(Handler handler, Context context) {
        super(handler, context);
    }

    /** 会话列表 */
    public void getImInfo() {
        // Success for this action is reported as error code 100, not 0, so a handler must check
        // for 100 here.
        post(HttpConfig.GET_IM_LIST, new HashMap<String, String>(), GET_IM_INFO, new Parser() {
            @Override
            public Object parse(JSONObject response) throws JSONException {
                return JSON.parseArray(response.getJSONArray("value").toString(), ImGroupVo.class);
            }
        }, 100);
    }

    /** 群组中指派的需求 */
    public void getIMneedIssagin(String groupid) {
        Map<String, String> params = new HashMap<>();
        params.put("groupid", groupid);
        post(HttpConfig.IM_NEED_IMASSIGN, params, GET_IM_NEED, new Parser() {
            @Override
            public Object parse(JSONObject response) throws JSONException {
                return JSON.parseArray(response.getJSONArray("value").toString(), IMneedVo.class);
            }
        }, 0);
    }

    /** 聊天对方的名字和头像 */
    public void getLeftIcon(String imid) {
        Map<String, String> params = new HashMap<>();
        params.put("imid", imid);
        post(HttpConfig.GET_IM_USER, params, GET_LEFT_ICON, new Parser() {
            @Override
            public Object parse(JSONObject response) throws JSONException {
                // value must be a JSON object here; an array or a missing value throws
                // JSONException, and fail then supplies an empty IMuserVo instead.
                return JSON.parseObject(response.getJSONObject("value").toString(), IMuserVo.class);
            }
        }, 0);
    }

    /** 进入群组, 消息设为已读 */
    public void ReceiveMsgToServer(String groupid) {
        Map<String, String> params = new HashMap<>();
        params.put("groupid", groupid);
        // A null parser makes post keep the server's message as data; SendMsgToServer works the
        // same way.
        post(HttpConfig.IM_API_READ, params, IM_READ, null, 0);
    }

    /** 发出一条消息, 对方有了未读 */
    public void SendMsgToServer(String groupid, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("groupid", groupid);
        params.put("content", content);
        post(HttpConfig.IM_API_UNREAD, params, IM_SEND, null, 0);
    }

    /**
     * Turns a code-100 reply into the entity's data; throwing JSONException sends the request to
     * fail instead.
     */
    private interface Parser {
        Object parse(JSONObject response) throws JSONException;
    }

    private void post(String path, Map<String, String> params, String action, final Parser parser, final int successCode) {
        final ProxyEntity entity = new ProxyEntity();
        entity.setAction(action);
        params.put("source", HttpConfig.SOURCE);
        params.put("deviceid", AndroidUtils.getDeviceId(mContext));
        CookieNormalPostRequest request = new CookieNormalPostRequest("http://auction.example" + path,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("code") == 100) {
                                // The error code is set before parsing, so if the parser throws,
                                // fail overwrites it with 10 before callback runs.
                                entity.setErrorCode(successCode);
                                entity.setData(parser == null ? response.optString("message") : parser.parse(response));
                            } else {
                                // A reply without a message throws here too and lands in the
                                // catch, so fail runs with the fixed retry text instead.
                                fail(entity, response.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            fail(entity, "请求失败，请重试");
                        }
                        callback(entity);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("TAG", error.getMessage(), error);
                        fail(entity, "请求失败，请重试");
                        callback(entity);
                    }
                }, params);
        AppHttpSingleton.getInstance(mContext).addToRequestQueue(request);
    }

    /**
     * A failed request: ChatListActivity reads get_im_need's data as the list of needs, so that one
     * gets none and its message shows as a toast; get_left_icon's as the sender, so that one gets a
     * sender without a logo; the others carry the message as their data.
     */
    private void fail(ProxyEntity entity, String message) {
        entity.setErrorCode(10);
        // For get_im_need the data is left unset, so the handler receives null while the message
        // appears as a toast.
        if (GET_IM_NEED.equals(entity.getAction())) {
            UtilsToast.showToast(message);
        } else if (GET_LEFT_ICON.equals(entity.getAction())) {
            // The message is dropped for get_left_icon; only error code 10 tells the handler the
            // sender is a placeholder.
            entity.setData(new IMuserVo());
        } else {
            entity.setData(message);
        }
    }
}
