/*
 * Fetches three follow lists from the shop API: the general follow list, followed sale items and
 * followed specials. Each request method builds a POST form with the source, device id, page 1 and
 * a page size of 200, then queues it on the app-wide Volley queue. On reply, the listener turns
 * the "value" array into a list of view objects with fastjson. Every outcome (success, a code
 * other than 100, malformed JSON or a transport error) fills one fresh ProxyEntity with error code
 * 0 or 10 and the matching action constant, then passes it to callback once. The methods share no
 * state, so calls may overlap.
 */
package com.zentera.womaiwopai.user.proxy;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentera.womaiwopai.common.proxy.BaseProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.config.HttpConfig;
import com.zentera.womaiwopai.http.AppHttpSingleton;
import com.zentera.womaiwopai.http.CookieNormalPostRequest;
import com.zentera.womaiwopai.user.model.vo.GuanzhuGoodsListItemVo;
import com.zentera.womaiwopai.user.model.vo.GuanzhuListItemVo;
import com.zentera.womaiwopai.user.model.vo.GuanzhuZhuanchangListItemVo;
import com.zentera.womaiwopai.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户关注列表
 * <pre>
 *     {@link #reqGuanzhuListData()}
 *     {@link #reqGuanzhuGoodsListData(int)}
 *     {@link #reqGuanzhuZhuanchangListData(int)}
 * </pre>
 * Action----
 * <pre>
 *     {@link #GET_GUANZHU_LIST}
 *     {@link #GET_GUANZHU_GOODS_LIST}
 *     {@link #GET_GUANZHU_ZHUANCHANG_LIST}
 * </pre>
 */
public class GuanzhuProxy extends BaseProxy {
	
	/**
	 * Action tag copied onto each result entity so the receiver of callback can tell which request
	 * answered; the three values must stay distinct.
	 */
	public static final String GET_GUANZHU_LIST = "get_guanzhu_list";

	public static final String GET_GUANZHU_GOODS_LIST = "get_guanzhu_goods_list";
	public static final String GET_GUANZHU_ZHUANCHANG_LIST = "get_guanzhu_zhuanchang_list";

	/**
	 * mContext, used below for the device id and the request queue, is inherited from BaseProxy.
	 */
	public GuanzhuProxy(Handler handler, Activity context) {
		super(handler, context);
	}

	/**
	 * Requests the general follow list and reports a List of GuanzhuListItemVo on success or a
	 * message string on failure.
	 */
	public void reqGuanzhuListData() {
        final ProxyEntity entity = new ProxyEntity();
        Map<String, String> params = new HashMap<String, String>();
        params.put("source", HttpConfig.SOURCE);
        params.put("deviceid", AndroidUtils.getDeviceId(mContext));
		// Only page 1 is requested, so with 200 as the page size, entries past the 200th are never
		// fetched.
		params.put("currentpage", "1");
		params.put("maxresult", "200");

        String url = "https://api.shop.example/follow/list";
		// The entity is created before the request and captured by both listeners; whichever
		// listener Volley calls fills and delivers it.
		CookieNormalPostRequest request = new CookieNormalPostRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {                Log.d("TAG", response.toString());
				try {
					// Only code 100 counts as success; any other code passes the server's
					// "message" on as the failure text.
					if(response.getInt("code") == 100){
						ArrayList<GuanzhuListItemVo> list = new ArrayList<GuanzhuListItemVo>();
						JSONArray array = response.getJSONArray("value");
						for (int i = 0; i < array.length(); i++) { // 遍历
							// getString gives the element's JSON text, which fastjson binds to the
							// item class; an empty array yields an empty list with error code 0.
							String string = array.getString(i);
							GuanzhuListItemVo vo = JSON.parseObject(string, GuanzhuListItemVo.class);
							list.add(vo);
						}
						entity.setErrorCode(0);
						entity.setData(list);
						entity.setAction(GET_GUANZHU_LIST);
					}else{
						entity.setErrorCode(10);
						// If the reply lacks "message", getString throws and the catch below
						// replaces this with the generic retry text.
						entity.setData(response.getString("message"));
						entity.setAction(GET_GUANZHU_LIST);
					}

				} catch (JSONException e) {
					// Reached when "code", "value" or an element is missing or has the wrong type;
					// any partly built list is dropped and the text meaning "request failed,
					// please retry" is sent instead.
					e.printStackTrace();
					entity.setErrorCode(10);
					entity.setData("请求失败，请重试");
					entity.setAction(GET_GUANZHU_LIST);
				}

				callback(entity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors reported by Volley get the same code 10 and retry text as a malformed
                // reply.
                Log.e("TAG", error.getMessage(), error);
				entity.setAction(GET_GUANZHU_LIST);
				entity.setErrorCode(10);
				entity.setData("请求失败，请重试");
				callback(entity);
            }
        }, params);
		// Nothing is sent until the request joins the shared queue; the method returns at once and
		// the result arrives later through callback.
		AppHttpSingleton.getInstance(mContext).addToRequestQueue(request);

    }

	/**
	 * A state of 0 is replaced by 2, so reqGuanzhuGoodsListData(0) posts "state"="2" while 3 posts
	 * "3".
	 */
	public void reqGuanzhuGoodsListData(int state) {
		// 未指定状态时默认为 2
		if(state == 0) state = 2;
		final ProxyEntity entity = new ProxyEntity();
		// The action is set once up front, so the catch block and the error listener need not
		// repeat it.
		entity.setAction(GET_GUANZHU_GOODS_LIST);

        Map<String, String> params = new HashMap<String, String>();
        params.put("source", HttpConfig.SOURCE);
        params.put("deviceid", AndroidUtils.getDeviceId(mContext));
		params.put("currentpage", "1");
		params.put("maxresult", "200");

		params.put("state", String.valueOf(state));

        String url = "https://api.shop.example/follow/salelist";
		CookieNormalPostRequest request = new CookieNormalPostRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {                Log.d("TAG", response.toString());
				try {
                    if(response.getInt("code") == 100){
                        ArrayList<GuanzhuGoodsListItemVo> list = new ArrayList<GuanzhuGoodsListItemVo>();
                        JSONArray array = response.getJSONArray("value");
                        for (int i = 0; i < array.length(); i++) { // 遍历
                            String string = array.getString(i);
                            GuanzhuGoodsListItemVo vo = JSON.parseObject(string, GuanzhuGoodsListItemVo.class);
                            list.add(vo);
                        }
                        entity.setErrorCode(0);
                        entity.setData(list);
                    }else{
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

	/**
	 * Unlike the goods list, there is no default here, so a state of 0 is posted as "0".
	 */
	public void reqGuanzhuZhuanchangListData(int state) {
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(GET_GUANZHU_ZHUANCHANG_LIST);

        Map<String, String> params = new HashMap<String, String>();
        params.put("source", HttpConfig.SOURCE);
        params.put("deviceid", AndroidUtils.getDeviceId(mContext));
		params.put("currentpage", "1");
		params.put("maxresult", "200");

		params.put("state", String.valueOf(state));

        String url = "https://api.shop.example/follow/speciallist";
		CookieNormalPostRequest request = new CookieNormalPostRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {                Log.d("TAG", response.toString());
				try {
                    if(response.getInt("code") == 100){
                        ArrayList<GuanzhuZhuanchangListItemVo> list = new ArrayList<GuanzhuZhuanchangListItemVo>();
                        JSONArray array = response.getJSONArray("value");
                        for (int i = 0; i < array.length(); i++) { // 遍历
                            String string = array.getString(i);
                            // Each element becomes a GuanzhuZhuanchangListItemVo; the failure
                            // paths mirror the goods list.
                            GuanzhuZhuanchangListItemVo vo = JSON.parseObject(string, GuanzhuZhuanchangListItemVo.class);
                            list.add(vo);
                        }
                        entity.setErrorCode(0);
                        entity.setData(list);
                    }else{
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
