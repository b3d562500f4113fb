/*
 * Fetches one page of notices from the handacutions endpoint and passes the parsed value to the
 * inherited callback, tagged by whichever public wrapper was called. Paging and error codes follow
 * the same pattern as the order list, but type is forwarded as state unchanged and no source
 * parameter is sent.
 */
package com.zentera.womaiwopai.common.proxy;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentera.womaiwopai.common.model.CanPaiModel;
import com.zentera.womaiwopai.http.AppHttpSingleton;
import com.zentera.womaiwopai.http.CookieNormalPostRequest;
import com.zentera.womaiwopai.utils.AndroidUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListProxy extends BaseProxy{
    public final static String GET_MORE_NOTICE_LIST="get_more_notice_list";
    public final static String GET_NOTICE_LIST="get_notice_list";
    private Context mContext;
    public NoticeListProxy(Handler handle,Context context) {
        super(handle, context);
        mContext=context;
    }




    public void requestMoreNoticeList(int type,int page){
        requestNoticeList(type,page,GET_MORE_NOTICE_LIST);
    }
    public void requestNoticeList(int type,int page){
        requestNoticeList(type,page,GET_NOTICE_LIST);
    }
    public void requestNoticeList(int type,int page,String action){
        final ProxyEntity entity=new ProxyEntity();
        entity.setAction(action);

        Map<String,String> params=new HashMap<>();
        // type is sent as state without validation, so any int is accepted, e.g. 5 becomes "5".
        params.put("state",""+type);
        params.put("deviceid",AndroidUtils.getDeviceId(mContext));
        params.put("maxresult", String.valueOf(30));
        params.put("currentpage",String.valueOf(page));

        String url="http://auction.shop.example/notice/handacutions";
        CookieNormalPostRequest postReq=new CookieNormalPostRequest(url,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject dataObj) {
                Log.i("TAG", dataObj.toString());
                try {
                    if (dataObj.getInt("code") == 100) {
                        // The whole response, not just value, is parsed into CanPaiModel, and only
                        // its value is handed on.
                        CanPaiModel vo = JSON.parseObject(dataObj.toString(), CanPaiModel.class);
                        entity.setErrorCode(0);
                        entity.setData(vo.getValue());
                    }else{
                        // Server rejections keep the server's code; parse and network failures use
                        // 10.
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
