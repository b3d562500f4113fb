/*
 * Fetches coupon data for the current user through three cookie-carrying POST requests and reports
 * each result through BaseProxy's callback as a ProxyEntity. Each public method creates its own
 * entity and parameter map, builds the URL from HttpConfig.BASE_URL plus an endpoint path, and
 * adds a CookieNormalPostRequest to the app-wide Volley queue. The request's listeners fill the
 * entity: error code 0 carries a parsed model, and every other outcome uses error code 10 with a
 * data object or message. The action tag tells the receiver which of the three requests answered.
 * Results arrive asynchronously, so each method returns before its callback runs.
 */
package com.zentera.womaiwopai.common.proxy;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentera.womaiwopai.common.model.YouhuiquanModel;
import com.zentera.womaiwopai.common.model.YouhuiquanOrderModel;
import com.zentera.womaiwopai.config.HttpConfig;
import com.zentera.womaiwopai.http.AppHttpSingleton;
import com.zentera.womaiwopai.http.CookieNormalPostRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

 public class YouhuiquanProxy extends BaseProxy {
        /**
         * Action tags are set on every ProxyEntity so that one handler can tell the three
         * responses apart. Their values are separate from the HttpConfig endpoint paths that have
         * similar names.
         */
        public static final String MY_YUOHUIQUAN_LIST = "my_youhuiquan_list";
        public static final String MY_YOUHUIQUAN_ORDER = "my_youhuiquan_order";
        public static final String MY_YOUHUIQUAN_HISTORY="my_youhuiquan_history";
    /**
     * This context is passed to every CookieNormalPostRequest and used to look up the shared
     * AppHttpSingleton queue.
     */
    private Context mContext;
	public YouhuiquanProxy(Handler handler, Context context) {
		super(handler, context);
        this.mContext = context;
	}
    public void getMyYouhuiquanList(){
        // The entity is final because the anonymous listeners capture it. Each call gets a fresh
        // entity, so two requests in flight never write into the same object.
        final ProxyEntity proxyEntity = new ProxyEntity();
        // This endpoint gets no body parameters from this method, so the map stays empty.
        Map<String, String> map = new HashMap<String, String>();
        String newRequestUrl = HttpConfig.BASE_URL + HttpConfig.MY_YUOHUIQUAN_LIST;
        CookieNormalPostRequest sRequest = new CookieNormalPostRequest(newRequestUrl,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("TAG", response.toString());
                try {
                    // The server's success code is 100. Any other code takes the else branch,
                    // which forwards the server's "message". If "code" is missing or not numeric,
                    // getInt throws and the catch block reports the generic error instead.
                    if (response.getInt("code") == 100) {
                        // throws JSONException when "value" is missing
                        response.getJSONArray("value");
                        // The whole response, not only "value", is parsed with fastjson into
                        // YouhuiquanModel. The getJSONArray check above has already made sure that
                        // "value" is an array.
                        YouhuiquanModel vo = JSON.parseObject(response.toString(),YouhuiquanModel.class);
                        // An empty list is not reported as success. For example, "value":[] gives
                        // error code 10 with the model still attached as data. The receiver
                        // therefore has to check the error code before treating the data as a
                        // usable list.
                        if(vo.getValue().size()!=0){
                            proxyEntity.setErrorCode(0);
                            proxyEntity.setData(vo);
                            proxyEntity.setAction(MY_YUOHUIQUAN_LIST);}
                       else{
                            proxyEntity.setErrorCode(10);
                            proxyEntity.setData(vo);
                            proxyEntity.setAction(MY_YUOHUIQUAN_LIST);
                       }

                    } else {
                        proxyEntity.setErrorCode(10);
                        // getString throws if "message" is absent, which sends this case to the
                        // catch block as well.
                        proxyEntity.setData(response.getString("message"));
                        proxyEntity.setAction(MY_YUOHUIQUAN_LIST);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    proxyEntity.setErrorCode(10);
                    // Every JSONException gets this same fixed login-failure text, whichever field
                    // was missing.
                    proxyEntity.setData("登录失败，请重试");
                    proxyEntity.setAction(MY_YUOHUIQUAN_LIST);
                }
                // The callback is reached exactly once on every onResponse path, because the
                // try/catch always finishes filling the entity first.
                callback(proxyEntity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                proxyEntity.setAction(MY_YUOHUIQUAN_LIST);
                proxyEntity.setErrorCode(10);
                proxyEntity.setData("请求失败，请重试");
                // Network and HTTP errors never reach onResponse. They get their own fixed retry
                // text with error code 10, so the receiver can't tell them from a non-100 server
                // code by error code alone.
                callback(proxyEntity);
            }
        },map,mContext);
        // Nothing happens until the queue runs the request. The listeners above fire later, after
        // this method has returned.
        AppHttpSingleton.getInstance(mContext).addToRequestQueue(sRequest);
    }
    /**
     * This request matches getMyYouhuiquanList step for step. Only the endpoint (the coupon
     * history path) and the action tag differ, so any change to one method's response handling
     * usually belongs in both.
     */
    public void getYouhuiquanHistoryList(){
        final ProxyEntity proxyEntity = new ProxyEntity();
        Map<String, String> map = new HashMap<String, String>();
        String newRequestUrl = HttpConfig.BASE_URL + HttpConfig.NY_YOUHUIQUAN_HISTORY_LIST;
        CookieNormalPostRequest sRequest = new CookieNormalPostRequest(newRequestUrl,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("TAG", response.toString());
                try {
                    if (response.getInt("code") == 100) {
                        // throws JSONException when "value" is missing
                        response.getJSONArray("value");
                        YouhuiquanModel vo = JSON.parseObject(response.toString(),YouhuiquanModel.class);
                        if(vo.getValue().size()!=0){
                            proxyEntity.setErrorCode(0);
                            proxyEntity.setData(vo);
                            proxyEntity.setAction(MY_YOUHUIQUAN_HISTORY);}
                        else{
                            proxyEntity.setErrorCode(10);
                            proxyEntity.setData(vo);
                            proxyEntity.setAction(MY_YOUHUIQUAN_HISTORY);
                        }

                    } else {
                        proxyEntity.setErrorCode(10);
                        proxyEntity.setData(response.getString("message"));
                        proxyEntity.setAction(MY_YOUHUIQUAN_HISTORY);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    proxyEntity.setErrorCode(10);
                    proxyEntity.setData("登录失败，请重试");
                    proxyEntity.setAction(MY_YOUHUIQUAN_HISTORY);
                }
                callback(proxyEntity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                proxyEntity.setAction(MY_YOUHUIQUAN_HISTORY);
                proxyEntity.setErrorCode(10);
                proxyEntity.setData("请求失败，请重试");
                callback(proxyEntity);
            }
        },map,mContext);
        AppHttpSingleton.getInstance(mContext).addToRequestQueue(sRequest);
    }
    /**
     * The three ids are sent as POST fields under the keys "orderid", "bidid" and "saleid". The
     * values go into the map as given.
     */
    public void getYouhuiquanOrderList(String orderid,String bidid,String saleid){
        final ProxyEntity proxyEntity = new ProxyEntity();
        Map<String, String> map = new HashMap<String, String>();
        String newRequestUrl = HttpConfig.BASE_URL + HttpConfig.MY_YOUHUIQUAN_ORDER;
        map.put("orderid",orderid);
        map.put("bidid",bidid);
        map.put("saleid",saleid);
        CookieNormalPostRequest sRequest = new CookieNormalPostRequest(newRequestUrl,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("TAG", response.toString());
                try {
                    if (response.getInt("code") == 100) {
                        // Unlike the two list requests, this one does no "value" array check and
                        // no emptiness check. Any code-100 response parsed into
                        // YouhuiquanOrderModel is reported with error code 0.
                        YouhuiquanOrderModel vo = JSON.parseObject(response.toString(), YouhuiquanOrderModel.class);
                        proxyEntity.setErrorCode(0);
                        proxyEntity.setData(vo);
                        proxyEntity.setAction(MY_YOUHUIQUAN_ORDER);

                    } else {
                        proxyEntity.setErrorCode(10);
                        proxyEntity.setData(response.getString("message"));
                        proxyEntity.setAction(MY_YOUHUIQUAN_ORDER);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    proxyEntity.setErrorCode(10);
                    proxyEntity.setData("登录失败，请重试");
                    proxyEntity.setAction(MY_YOUHUIQUAN_ORDER);
                }
                // As in the other requests, the callback runs once after whichever branch filled
                // the entity.
                callback(proxyEntity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                proxyEntity.setAction(MY_YOUHUIQUAN_ORDER);
                proxyEntity.setErrorCode(10);
                proxyEntity.setData("请求失败，请重试");
                callback(proxyEntity);
            }
        },map,mContext);
        AppHttpSingleton.getInstance(mContext).addToRequestQueue(sRequest);
    }
}
