/*
 * Fetches bid-area state and a short item summary for one sale id through Volley POSTs queued on
 * AppHttpSingleton. Each result is reported as a ProxyEntity tagged with an action constant and
 * handed to BaseProxy's callback. Both requests send only saleid, in a map rebuilt on every call,
 * and parse the reply's value object with fastjson. Server errors pass through the server code and
 * message. JSONException and network failures both become code 10 with a retry message, and every
 * one of these paths ends in callback.
 */
package com.zentera.womaiwopai.common.proxy;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentera.womaiwopai.common.model.GoodsDetailFlowModel;
import com.zentera.womaiwopai.common.model.vo.BidAreaVo;
import com.zentera.womaiwopai.http.AppHttpSingleton;
import com.zentera.womaiwopai.http.CookieNormalPostRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodDetailProxy extends BaseProxy {
    public static final String GOOD_DETAIL_ACTION = "good_detail_action";
    public static final String GOODS_DETAIL_FLOW = "goods_detail_flow";
    public static final String GOODS_ADD_SALE = "goods_add_sale";
    private Context context;
    private Map<String, String> map;
    public GoodDetailProxy(Handler handler, Context context) {
        super(handler, context);
        this.context = context;
    }

    /**
     * Public entry that tags the result with GOOD_DETAIL_ACTION. The private overload takes the
     * action as a parameter.
     */
    public void requestGoodState(String params) {
        requestGoodState(params, GOOD_DETAIL_ACTION);
    }

    private void requestGoodState(final String params, final String action){
       final ProxyEntity proxyEntity = new ProxyEntity();
        // A new map per call means no parameter from an earlier request is sent again.
        map = new HashMap<String, String>();
        proxyEntity.setAction(action);
        map.put("saleid", params);
        String url = "http://auction.example/bid/getbidarea";
        CookieNormalPostRequest mHomeRequest = new CookieNormalPostRequest(url, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.i("TAG—————————response:", response.toString());
                try {
                    int code = response.getInt("code");
                    // Code 100 maps to errorCode 0 with the parsed BidAreaVo. Other codes pass
                    // through unchanged, together with the server message.
                    if (code == 100) {
                        JSONObject jsonObject = (JSONObject) response.get("value");
                        BidAreaVo bidAreaVo = JSON.parseObject(jsonObject.toString(),BidAreaVo.class);
                        proxyEntity.setErrorCode(0);
                        proxyEntity.setData(bidAreaVo);
                    } else {
                        proxyEntity.setErrorCode(response.getInt("code"));
                        proxyEntity.setData(response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    proxyEntity.setErrorCode(10);
                    proxyEntity.setData("请求失败，请重试");
                }
                callback(proxyEntity);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                proxyEntity.setErrorCode(10);
                proxyEntity.setData("请求失败，请重试");
                callback(proxyEntity);
            }
        }, map);
        Log.e("request", mHomeRequest.toString());
        AppHttpSingleton.getInstance(mContext).addToRequestQueue(mHomeRequest);
    }

    public void requestFlowIconMessage(final String saleid) {
       final ProxyEntity proxyEntity = new ProxyEntity();
        map = new HashMap<String, String>();
        proxyEntity.setAction(GOODS_DETAIL_FLOW);
        map.put("saleid", saleid);
        String url = "http://auction.example/itema/simpledetail";
        CookieNormalPostRequest mHomeRequest = new CookieNormalPostRequest(url, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.i("TAG—————————response:", response.toString());
                try {
                    int code = response.getInt("code");
                    // Success here is reported as errorCode 100, not 0 as in requestGoodState, so
                    // handlers of GOODS_DETAIL_FLOW see 100 on success.
                    if (code == 100) {
                        JSONObject jsonObject = (JSONObject) response.get("value");
                        GoodsDetailFlowModel.ValueBean bidAreaVo = JSON.parseObject(jsonObject.toString(), GoodsDetailFlowModel.ValueBean.class);
                        // The requested saleid is written onto the parsed bean, so the result
                        // carries the id it was requested for, whatever the reply's value held for
                        // it.
                        bidAreaVo.setSaleid(saleid);
                        proxyEntity.setErrorCode(100);
                        proxyEntity.setData(bidAreaVo);
                    } else {
                        proxyEntity.setErrorCode(response.getInt("code"));
                        proxyEntity.setData(response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // As in requestGoodState, a JSONException overwrites any partly set code or
                    // data with code 10 and the retry text.
                    proxyEntity.setErrorCode(10);
                    proxyEntity.setData("请求失败，请重试");
                }
                callback(proxyEntity);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                proxyEntity.setErrorCode(10);
                proxyEntity.setData("请求失败，请重试");
                callback(proxyEntity);
            }
        }, map);

        Log.e("request", mHomeRequest.toString());
        AppHttpSingleton.getInstance(mContext).addToRequestQueue(mHomeRequest);
    }


}
