/*
 * Runs the two search requests behind a staggered pull-to-refresh list and reports each outcome to
 * the Handler supplied at construction, through the inherited callback. requestSearchResult posts
 * a keyword and branches on the "type" inside the response "value": one type is parsed as a chat
 * model, another carries only the type, and any other type is parsed as a stagger model with an
 * empty SalesBean placed in front of the sales list. requestSearchChildResult fetches one further
 * page of SalesBean items for the same kind of search. Each call builds its own ProxyEntity, and
 * whichever Volley listener fires fills it in and passes it to callback.
 */
package com.zentera.womaiwopai.common.proxy;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentera.womaiwopai.common.model.PullToRefreshChatModel;
import com.zentera.womaiwopai.common.model.PullToRefreshStaggerModel;
import com.zentera.womaiwopai.http.AppHttpSingleton;
import com.zentera.womaiwopai.http.CookieNormalPostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PullToRefreshStaggerProxy extends BaseProxy {
	/**
	 * Action tags that receivers can read from the ProxyEntity: PULL_REFRESH_STAGGER and NO_DATA
	 * come from the first search, LOAD_ERROR marks its failures, and LOAD_MORE_STAGGER is used for
	 * every outcome of the paged search.
	 */
	public static final String PULL_REFRESH_STAGGER = "pull_refresh_stagger";
	public static final String LOAD_MORE_STAGGER = "load_more_stagger";
	public static final String NO_DATA = "no_data";
	public static final String LOAD_ERROR = "load_error";
	private Context mContext;

	public PullToRefreshStaggerProxy(Handler handler, Context context) {
		super(handler, context);
		mContext = context;
	}

	/**
	 * 按关键字请求搜索结果
	 */
	public void requestSearchResult(final String key) {
		// One entity per call, captured by both listeners; whichever listener runs fills it in and
		// sends it, so calls made at the same time never share state.
		final ProxyEntity entity = new ProxyEntity();
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		String url = "http://mall.example/search/find";
		CookieNormalPostRequest request = new CookieNormalPostRequest(url,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.d("TAG", response.toString());
						try {
							// Only code 100 counts as success; any other code sends the server
							// "message" with action LOAD_ERROR, and if "message" is absent
							// getString throws and the catch below sends the fixed failure text.
							if (response.getInt("code") == 100) {
								JSONObject jsonObject = response
										.getJSONObject("value");
								int type = jsonObject.getInt("type");
								// Type 1 parses "value" with fastjson as
								// PullToRefreshChatModel.ValueBean; type 3 sends no data at all,
								// so a receiver must check getType before it reads getData.
								if (type == 1) {
									PullToRefreshChatModel.ValueBean vo = JSON
											.parseObject(
													jsonObject.toString(),
													PullToRefreshChatModel.ValueBean.class);
									entity.setErrorCode(0);
									entity.setData(vo);
									entity.setType(type);
									entity.setAction(PULL_REFRESH_STAGGER);
								} else if (type == 3) {
									entity.setErrorCode(0);
									entity.setType(type);
									entity.setAction(PULL_REFRESH_STAGGER);
								} else {
									PullToRefreshStaggerModel vo = JSON
											.parseObject(
													jsonObject.toString(),
													PullToRefreshStaggerModel.class);

									// Null and empty lists count the same: when both authors and
									// sales are null or empty, the message goes out under NO_DATA
									// with error code 10, not as a successful refresh.
									if ((vo.getAuthors() == null || (vo
											.getAuthors() != null && vo
											.getAuthors().size() <= 0))
											&& (vo.getSales() == null || (vo
													.getSales() != null && vo
													.getSales().size() <= 0))) {
										entity.setErrorCode(10);
										entity.setData(response
												.getString("message"));
										entity.setAction(NO_DATA);

									} else {
										if (vo.getAuthors() != null
												&& vo.getAuthors().size() > 0) {
											// Whatever the author count, the loop adds only one
											// empty SalesBean, at i == 0: with 3 authors and 5
											// sales, sales becomes 6 items with the empty bean at
											// index 0.
											List<PullToRefreshStaggerModel.SalesBean> mTopList = new ArrayList<PullToRefreshStaggerModel.SalesBean>();
											if (vo.getAuthors() != null) {
												for (int i = 0; i < vo
														.getAuthors().size(); i++) {
													if (i == 0) {
														PullToRefreshStaggerModel.SalesBean mFirst = new PullToRefreshStaggerModel.SalesBean();
														mTopList.add(0, mFirst);
													}
												}
												// The placeholder list replaces sales only when
												// sales has items; with authors present and sales
												// empty, sales stays as parsed and no empty bean is
												// added.
												if (vo.getSales() != null
														&& vo.getSales().size() > 0) {
													mTopList.addAll(vo
															.getSales());
													vo.setSales(mTopList);
												}
											}
										} else {
											// This branch runs only when authors is null or empty,
											// so sales must be non-empty here, and the empty bean
											// is always put in front: 4 sales become 5.
											List<PullToRefreshStaggerModel.SalesBean> mTopList = new ArrayList<PullToRefreshStaggerModel.SalesBean>();

											PullToRefreshStaggerModel.SalesBean mFirst = new PullToRefreshStaggerModel.SalesBean();
											mTopList.add(0, mFirst);

											if (vo.getSales() != null
													&& vo.getSales().size() > 0) {
												mTopList.addAll(vo.getSales());
												vo.setSales(mTopList);
											}
										}
										entity.setErrorCode(0);
										entity.setData(vo);
										entity.setType(type);
										entity.setAction(PULL_REFRESH_STAGGER);
									}
								}
							} else {
								entity.setErrorCode(10);
								entity.setData(response.getString("message"));
								entity.setAction(LOAD_ERROR);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							entity.setErrorCode(10);
							entity.setData("请求失败，请重试");
							entity.setAction(LOAD_ERROR);
						}
						// Sent once after the try/catch, so each branch above only has to fill the
						// entity in.
						callback(entity);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
						entity.setAction(LOAD_ERROR);
						entity.setErrorCode(10);
						entity.setData("请求失败，请重试");
						callback(entity);
					}
				}, params, mContext);
		AppHttpSingleton.getInstance(mContext).addToRequestQueue(request);

	}

	/**
	 * 搜索商品结果
	 */
	public void requestSearchChildResult(int currentPage, String key) {
		final ProxyEntity entity = new ProxyEntity();
		Map<String, String> params = new HashMap<String, String>();
		// currentPage is sent as a string and the page size is fixed at 20 items.
		params.put("currentpage", "" + currentPage);
		params.put("key", key);
		params.put("maxresult", "20");
		String url = "http://mall.example/search/sale/page";
		CookieNormalPostRequest request = new CookieNormalPostRequest(url,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.d("TAG", response.toString());
						try {
							if (response.getInt("code") == 100) {

								JSONArray jsonArray = response
										.getJSONArray("value");
								// The "value" array is parsed directly into a SalesBean list; this
								// page gets no empty placeholder, unlike the first search.
								List<PullToRefreshStaggerModel.SalesBean> vo = JSON.parseArray(
										jsonArray.toString(), PullToRefreshStaggerModel.SalesBean.class);

								entity.setErrorCode(0);
								entity.setData(vo);
								entity.setAction(LOAD_MORE_STAGGER);
							} else {
								entity.setErrorCode(10);
								entity.setData(response.getString("message"));
								// Success and failure share the LOAD_MORE_STAGGER action, so only
								// the error code (0 or 10) tells them apart.
								entity.setAction(LOAD_MORE_STAGGER);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							entity.setErrorCode(10);
							entity.setData("请求失败，请重试");
							entity.setAction(LOAD_MORE_STAGGER);
						}
						callback(entity);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
						entity.setAction(LOAD_MORE_STAGGER);
						entity.setErrorCode(10);
						entity.setData("请求失败，请重试");
						callback(entity);
					}
				}, params);
		AppHttpSingleton.getInstance(mContext).addToRequestQueue(request);

	}

}
