/*
 * Sends paged keyword searches and returns the results to the Handler as a list of
 * GuanzhuListItemVo. Each public entry point ends in the three-argument reqSearchResultListData,
 * which differs only in the page number and the action tag it sets, so a receiver can tell a fresh
 * result list from an added page. The Volley listener parses each element of the response "value"
 * array, and every outcome, whether success, server error, parse error or network error, goes out
 * through the inherited callback.
 */
package com.zentera.womaiwopai.common.proxy;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentera.womaiwopai.http.AppHttpSingleton;
import com.zentera.womaiwopai.http.CookieNormalPostRequest;
import com.zentera.womaiwopai.user.model.vo.GuanzhuListItemVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchProxy extends BaseProxy {
	private Context mContext;

	public SearchProxy(Handler handler, Context context) {
		super(handler, context);
		mContext = context;
	}

	public static final String GET_SEARCH_RESULT_LIST = "get_search_result_list"; // 获取搜索结果列表
	public static final String GET_MORE_SEARCH_RESULT_LIST = "get_more_search_result_list"; // 获取更多搜索结果列表

	/**
	 * 搜索结果列表
	 * 
	 * @param searchString
	 */
	public void reqSearchResultListData(String searchString) {
		// A fresh search always starts from page 1.
		reqSearchResultListData(searchString, 1);
	}

	/**
	 * 搜索更多
	 * 
	 * @param searchString
	 * @param currentPage
	 */
	public void reqMoreSearchResultListData(String searchString,
			final int currentPage) {
		// Same request as a first search, tagged GET_MORE_SEARCH_RESULT_LIST so a receiver can
		// append rather than replace.
		reqSearchResultListData(searchString, currentPage,
				GET_MORE_SEARCH_RESULT_LIST);
	}

	/**
	 * 搜索结果列表
	 * 
	 * @param searchString
	 * @param currentPage
	 */
	public void reqSearchResultListData(String searchString,
			final int currentPage) {
		reqSearchResultListData(searchString, currentPage,
				GET_SEARCH_RESULT_LIST);
	}
	/**
	 * 搜索结果列表
	 * @param searchString
	 * @param currentPage
	 * @param actionName
	 */
	public void reqSearchResultListData(String searchString,
			final int currentPage, final String actionName) {
		final ProxyEntity entity = new ProxyEntity();
		// The action is set before sending, so every outcome below, failures included, carries the
		// caller's tag.
		entity.setAction(actionName);
		Map<String, String> params = new HashMap<String, String>();
		params.put("currentpage", "1");
		params.put("maxresult", String.valueOf(30));
		// This put replaces the "1" stored above under the same key, so the page actually sent is
		// currentPage; requests are for 30 results each.
		params.put("currentpage", String.valueOf(currentPage));
		params.put("key", searchString);
		String url = "http://mall.example/api/business/search";
		CookieNormalPostRequest request = new CookieNormalPostRequest(url,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.d("TAG", response.toString());
						try {
							if (response.getInt("code") == 100) {
								ArrayList<GuanzhuListItemVo> resultVos = new ArrayList<GuanzhuListItemVo>();
								JSONArray jsonArray = response
										.getJSONArray("value");
								// Each element is read back as a JSON string and parsed on its own
								// with fastjson, keeping the server's order; an empty array gives
								// an empty list with error code 0.
								for (int i = 0; i < jsonArray.length(); i++) {
									GuanzhuListItemVo vo = JSON
											.parseObject(
													jsonArray.getString(i),
													GuanzhuListItemVo.class);
									resultVos.add(vo);

								}
								entity.setErrorCode(0);
								entity.setData(resultVos);
							} else {
								// On a non-100 reply the server's own code becomes the error code,
								// unlike the fixed 10 used for parse and network failures.
								entity.setErrorCode(response.getInt("code"));
								entity.setData(
										response.getString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							entity.setErrorCode(10);
							entity.setData("请求失败，请重试");
						}
						// Runs once whichever branch above was taken.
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
