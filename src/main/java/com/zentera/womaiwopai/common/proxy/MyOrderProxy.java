/*
 * Fetches one page of the user's orders, filtered by a state code, and reports the parsed list
 * through the inherited callback. The two public wrappers differ only in the action tag, so the
 * caller can tell a first-page load from a next-page load. All paths share one ProxyEntity whose
 * action is fixed before the request is sent.
 */
package com.zentera.womaiwopai.common.proxy;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentera.womaiwopai.common.model.vo.OrderListItemVo;
import com.zentera.womaiwopai.config.HttpConfig;
import com.zentera.womaiwopai.http.AppHttpSingleton;
import com.zentera.womaiwopai.http.CookieNormalPostRequest;
import com.zentera.womaiwopai.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderProxy extends BaseProxy{
    public final static String GET_MY_ORDER_LIST="get_my_order_list";
    public final static String GET_MORE_MY_ORDER_LIST="get_more_my_order_list";
    private Context mContext;
    public MyOrderProxy(Handler handle,Context context) {
        super(handle,context);
        mContext=context;
    }


    public void requestMoreMyOrderList(int type,int page){
        requestMyOrderList(type,page,GET_MORE_MY_ORDER_LIST);
    }
    public void requestMyOrderList(int type,int page){
        requestMyOrderList(type,page,GET_MY_ORDER_LIST);
    }

    public void requestMyOrderList(int type,int page,String action){
        final ProxyEntity entity=new ProxyEntity();
        // Setting the action before queuing lets every listener path report it without setting it
        // again.
        entity.setAction(action);

        Map<String,String> params=new HashMap<>();
        params.put("source",HttpConfig.SOURCE);
        params.put("deviceid",AndroidUtils.getDeviceId(mContext));
        // Page size is fixed at 30; currentpage is sent as given, with no check on its range.
        params.put("maxresult", String.valueOf(30));
        params.put("currentpage", String.valueOf(page));
        // Types 0 to 3 map to the same state string; any other type sends no state at all, e.g.
        // type 7 posts only source, deviceid, maxresult and currentpage.
        switch(type){
            case 0:
                params.put("state","0");
                break;
            case 1:
                params.put("state","1");
                break;
            case 2:
                params.put("state","2");
                break;
            case 3:
                params.put("state","3");
                break;
        }
        String url="http://auction.shop.example/order/list";
        CookieNormalPostRequest postReq=new CookieNormalPostRequest(url,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject dataObj) {
                Log.i("TAG", dataObj.toString());
                try {
                    if (dataObj.getInt("code") == 100) {
                        ArrayList<OrderListItemVo> orderList=new ArrayList<OrderListItemVo>();
                        // Each array element is read back as a string and parsed by fastjson into
                        // OrderListItemVo; an empty array gives an empty list with error code 0.
                        JSONArray listOrder=dataObj.getJSONArray("value");
                        OrderListItemVo vo;
                        for(int i=0;i<listOrder.length();i++){
                            vo= JSON.parseObject(listOrder.getString(i),OrderListItemVo.class);
                            orderList.add(vo);
                        }
                        entity.setErrorCode(0);
                        entity.setData(orderList);
                    }else{
                        // Parse and network failures use 10, but a server rejection passes its own
                        // code through, so callers may see values other than 0 and 10.
                        entity.setErrorCode(dataObj.getInt("code"));
                        entity.setData(dataObj.getString("message"));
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
        },params);

        AppHttpSingleton.getInstance(mContext).addToRequestQueue(postReq);
    }

}
