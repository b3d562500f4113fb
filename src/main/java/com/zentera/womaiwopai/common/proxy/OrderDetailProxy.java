/*
 * Loads a single order's detail and the red-packet share data for an order, each by order id, and
 * reports the parsed object through the inherited callback. Both methods follow the same shape:
 * they build form parameters and queue a cookie request through AppHttpSingleton. On the response,
 * code 100 maps to error 0 with the parsed value, and any other outcome maps to error 10. The two
 * action constants tell the caller which result arrived, since both requests can be in flight at
 * once.
 */
package com.zentera.womaiwopai.common.proxy;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentera.womaiwopai.common.model.PaySuccessModel;
import com.zentera.womaiwopai.common.model.vo.OrderDetailVo;
import com.zentera.womaiwopai.config.HttpConfig;
import com.zentera.womaiwopai.http.AppHttpSingleton;
import com.zentera.womaiwopai.http.CookieNormalPostRequest;
import com.zentera.womaiwopai.utils.AndroidUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailProxy extends BaseProxy{
    /**
     * Action tags for requestOrderDetail and requestOrderHongbao respectively.
     */
    public final static String GET_DETAIL_ORDER="get_detail_order";

    public final static String GET_ORDER_DETAIL_HONGBAO="get_order_detail_hongbao";
    private Context mContext;

    public OrderDetailProxy(Handler handle,Context context) {
        super(handle,context);
        mContext=context;
    }

    /**
     * oid is sent unchanged as orderid; nothing checks it for null or empty before queuing.
     */
    public void requestOrderDetail(String oid){
        final ProxyEntity entity=new ProxyEntity();
        Map<String,String> params=new HashMap<>();
        params.put("source",HttpConfig.SOURCE);
        params.put("deviceid",AndroidUtils.getDeviceId(mContext));
        params.put("orderid",oid);
        String url="http://auction.shop.example/order/detail";
        CookieNormalPostRequest postReq=new CookieNormalPostRequest(url,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject dataObj) {
                Log.d("TAG",dataObj.toString());
                try {
                    if (dataObj.getInt("code") == 100) {
                        // The value object is turned back into a string so fastjson can bind it to
                        // OrderDetailVo; a code-100 response without an object value goes to the
                        // catch and reports the retry text.
                        JSONObject dataObject=dataObj.getJSONObject("value");
                        OrderDetailVo vo= JSON.parseObject(dataObject.toString(),OrderDetailVo.class);
                        entity.setErrorCode(0);
                        entity.setData(vo);
                        entity.setAction(GET_DETAIL_ORDER);
                    }else{
                        // Unlike the list proxies, this method reports any server code other than
                        // 100 as 10, together with the server's message.
                        entity.setErrorCode(10);
                        entity.setData(dataObj.getString("message"));
                        entity.setAction(GET_DETAIL_ORDER);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    entity.setErrorCode(10);
                    entity.setData("请求失败，请重试");
                    entity.setAction(GET_DETAIL_ORDER);
                }
                callback(entity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                entity.setAction(GET_DETAIL_ORDER);
                entity.setErrorCode(10);
                entity.setData("请求失败，请重试");
                callback(entity);
            }
        },params);

        AppHttpSingleton.getInstance(mContext).addToRequestQueue(postReq);

    }



    /*订单红包*/
    public void requestOrderHongbao(String oid){
        // Sends only deviceid and orderid, without the source parameter that requestOrderDetail
        // adds.
        final ProxyEntity entity=new ProxyEntity();
        Map<String,String> params=new HashMap<>();
        params.put("deviceid",AndroidUtils.getDeviceId(mContext));
        params.put("orderid",oid);

        String url="http://auction.shop.example/redpacket/ordershare";
        CookieNormalPostRequest postReq=new CookieNormalPostRequest(url,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject dataObj) {
                Log.d("TAG",dataObj.toString());
                try {
                    if (dataObj.getInt("code") == 100) {
                        JSONObject dataObject=dataObj.getJSONObject("value");
                        // Parsed the same way as the detail but into PaySuccessModel, so the
                        // caller must check the action before casting the data.
                        PaySuccessModel vo= JSON.parseObject(dataObject.toString(),PaySuccessModel.class);
                        entity.setErrorCode(0);
                        entity.setData(vo);
                        entity.setAction(GET_ORDER_DETAIL_HONGBAO);
                    }else{
                        entity.setErrorCode(10);
                        entity.setData(dataObj.getString("message"));
                        entity.setAction(GET_ORDER_DETAIL_HONGBAO);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    entity.setErrorCode(10);
                    entity.setData("请求失败，请重试");
                    entity.setAction(GET_ORDER_DETAIL_HONGBAO);
                }
                // Each branch sets the action itself because this entity starts without one.
                callback(entity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                entity.setAction(GET_ORDER_DETAIL_HONGBAO);
                entity.setErrorCode(10);
                entity.setData("请求失败，请重试");
                callback(entity);
            }
        },params);

        AppHttpSingleton.getInstance(mContext).addToRequestQueue(postReq);

    }
}
