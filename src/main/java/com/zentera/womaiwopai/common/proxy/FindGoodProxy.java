/*
 * Sends the find-goods requests (circle list, seller list, need lists, need detail, form submit,
 * adding a sale to a need) as cookie-carrying Volley POSTs built from the shared map field and
 * queued on AppHttpSingleton. Each method creates its own ProxyEntity tagged with an action
 * constant. Its response listener fills errorCode and data from the JSON reply and hands the
 * entity to callback from BaseProxy. A reply code of 100 counts as success, and a Volley failure
 * sets errorCode 10 with a retry message. The list results live in instance fields (list,
 * resultlist, businesser), so the data handed on is the same object that later replies of that
 * kind clear or extend.
 */
package com.zentera.womaiwopai.common.proxy;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zentera.womaiwopai.common.model.vo.AssignVo;
import com.zentera.womaiwopai.common.model.vo.BusinesserVo;
import com.zentera.womaiwopai.common.model.vo.NeedListVo;
import com.zentera.womaiwopai.common.model.vo.NeedSaleVo;
import com.zentera.womaiwopai.common.model.vo.PicVo;
import com.zentera.womaiwopai.common.model.vo.TagsVo;
import com.zentera.womaiwopai.http.AppHttpSingleton;
import com.zentera.womaiwopai.http.CookieNormalPostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindGoodProxy extends BaseProxy {

	ProxyEntity proxyEntity = new ProxyEntity();
	public static final String GET_NEED_LIST = "get_need_list";// 根据标签获取需求单列表
	public static final String GET_USER_LIST = "get_user_list";// 用户自己的需求单列表
	public static final String GET_NEED_DETAIL = "get_need_detail";// 需求单详情
	public static final String NEED_ALREADY_SUBMIT = "need_already_submit";// 需求单已有单品提交
	public static final String SUBMIT_FORM = "submit_form";// 发布需求单表单提交
	public static final String GET_BUSINESS_LIST = "get_business_list";// 商家选择列表
	public static final String FInd_GOOD_PROXY = "FindGoodProxy";// 找单品选择列表列表
	/**
	 * Request parameters shared by every method in this class. Keys are only added or overwritten,
	 * never removed here, so a key put by an earlier call (for example tagid from getBusinessList)
	 * is still sent with a later request such as UserNeedList. The exception is needAddSale, which
	 * swaps in a fresh map that later calls then build on.
	 */
	Map<String, String> map = new HashMap<String, String>();
	/**
	 * Rows from getCircleList. The list is cleared and refilled on each successful reply, and this
	 * same instance is what the callback receives as data.
	 */
	ArrayList<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
	/**
	 * Need items shared by getNeedList and UserNeedList, so a reply to either one replaces or
	 * extends what the other built.
	 */
	List<NeedListVo> resultlist = new ArrayList<NeedListVo>();
	/**
	 * Holds the last parsed need item: each list row overwrites it, and GetNeedListDetail replaces
	 * it with a new object.
	 */
	NeedListVo needListVo = new NeedListVo();
	/**
	 * Reused across needAddSale replies, so a field missing from a later reply keeps the value an
	 * earlier reply set.
	 */
	NeedSaleVo needSaleVo = new NeedSaleVo();
	/**
	 * Cleared and refilled by getBusinessList on success, then passed on as data by reference.
	 */
	ArrayList<BusinesserVo> businesser = new ArrayList<BusinesserVo>();// 商家列表
	private Context context;

	public FindGoodProxy(Handler handler, Context context) {
		super(handler, context);
		this.context = context;
	}

	/**
	 * 找单品界面圈子列表
	 */
	public void getCircleList() {
		final ProxyEntity proxyEntity = new ProxyEntity();
		proxyEntity.setAction(FInd_GOOD_PROXY);
		// The value 1 for type stays in the shared map after this call, so later requests from
		// this proxy send it too.
		map.put("type", "1");
		String url = "https://auction.example/tagapi/avails/list";
		CookieNormalPostRequest mHomeRequest = new CookieNormalPostRequest(
				url, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.i("FindGoodProxy:", response.toString());
						try {
							int code = response.getInt("code");
							// Any other code leaves the entity unfilled, but callback below still
							// runs with only the action set.
							if (code == 100) {
								Map<String, Object> entity = null;
								JSONArray tbl = response.getJSONArray("value");
								list.clear();
					
								for (int i = 0; i < tbl.length(); i++) {

									// Each array element becomes a flat map. Every value is turned
									// into text with String.valueOf, so a nested object or array
									// arrives as its JSON text and the number 5 as "5".
									entity = new HashMap<String, Object>();
									JSONObject obj = (JSONObject) tbl.get(i);
									Iterator<String> it = obj.keys();
									while (it.hasNext()) {

										String key = String.valueOf(it.next());
										String value = String.valueOf(obj
												.get(key));
										entity.put(key, value);
										

									}
									// Because list was just cleared, inserting at index i appends
									// the rows in reply order.
									list.add(i, entity);

								}
								proxyEntity.setErrorCode(0);
								proxyEntity.setData(list);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						callback(proxyEntity);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						proxyEntity.setErrorCode(10);
						proxyEntity.setData("请求失败，请重试");
					}
				}, map);
		Log.e("request", mHomeRequest.toString());
		// Queuing is the last step. The reply arrives later through the listeners, so this method
		// returns before any data exists.
		AppHttpSingleton.getInstance(mContext).addToRequestQueue(mHomeRequest);
	}

	/**
	 * 提交新发布的需求单
	 */
	public void SubmitFindGoodMethod(String parameter) {
		final ProxyEntity proxyEntity = new ProxyEntity();
		proxyEntity.setAction(SUBMIT_FORM);
		// The caller supplies the whole form as one params string, which overwrites any earlier
		// params value in the shared map.
		map.put("params", parameter);
		String url = "https://auction.example/needapi/add";
		CookieNormalPostRequest mHomeRequest = new CookieNormalPostRequest(
				url, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.i("submitProxy:", response.toString());
						try {
							int code = response.getInt("code");
							// Both branches pass the server message on as data. Only errorCode
							// differs: 0 on success, otherwise the server's own code.
							if (code == 100) {
								proxyEntity.setData(response.get("message"));
								proxyEntity.setErrorCode(0);
							} else {
								proxyEntity.setErrorCode(code);
								proxyEntity.setData(response.get("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();

						}
						callback(proxyEntity);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						proxyEntity.setErrorCode(10);
						proxyEntity.setData("请求失败，请重试");
						callback(proxyEntity);
					}
				}, map);
		Log.e("request", mHomeRequest.toString());
		AppHttpSingleton.getInstance(mContext).addToRequestQueue(mHomeRequest);
	}

	/**
	 * 获取商家信息列表
	 * 
	 * @param id
	 */
	public void getBusinessList(String id) {
		final ProxyEntity proxyEntity = new ProxyEntity();
		proxyEntity.setAction(GET_BUSINESS_LIST);
		// tagid selects sellers by tag. getNeedList writes the same key, so the id from whichever
		// call ran last is in the map.
		map.put("tagid", id);
		String url = "https://auction.example/seller/list";
		CookieNormalPostRequest mHomeRequest = new CookieNormalPostRequest(
				url, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.i("business:", response.toString());
						try {
							int code = response.getInt("code");
							if (code == 100) {
								// The sellers sit under value.resultlist. Fastjson parses each
								// element from its JSON text into a BusinesserVo.
								JSONObject value = (JSONObject) response.get("value");
								JSONArray resultlist = (JSONArray) value.getJSONArray("resultlist");
								// Clearing first keeps only this reply's sellers, while the list
								// object itself is reused.
								businesser.clear();
								for (int i = 0; i < resultlist.length(); i++) {

									BusinesserVo businesser2 = JSON
											.parseObject(resultlist.getString(i),
													BusinesserVo.class);
									businesser.add(businesser2);

								}
								proxyEntity.setData(businesser);
								proxyEntity.setErrorCode(0);
							}

						} catch (JSONException e) {
							e.printStackTrace();

						}
						callback(proxyEntity);

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						proxyEntity.setErrorCode(10);
						proxyEntity.setData("请求失败，请重试");
					}
				}, map);
		Log.e("request", mHomeRequest.toString());
		AppHttpSingleton.getInstance(mContext).addToRequestQueue(mHomeRequest);

	}

	/**
	 * 需求已有单品接口
	 * 
	 * @param id
	 * @param page
	 */
	public void getNeedList(String id, final int page) {
		final ProxyEntity proxyEntity = new ProxyEntity();
		proxyEntity.setAction(GET_NEED_LIST);
		map.put("tagid", id);
		// Page size is fixed at 10. The caller's page number is sent as text, so page 3 becomes
		// "3".
		map.put("maxresult", "10");
		map.put("currentpage", page + "");
		String url = "https://auction.example/needapi/list";
		CookieNormalPostRequest mHomeRequest = new CookieNormalPostRequest(
				url, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.i("GET_NEED_LIST:", response.toString());
						try {
							int code = response.getInt("code");
							if (code == 100) {
								JSONObject value = (JSONObject) response.get("value");
								JSONArray tbl = value.getJSONArray("resultlist");
								// Pages above 1 append to resultlist, so paging grows one list. A
								// reply of 10 rows for page 1 and then 10 for page 2 leaves 20
								// entries. Page 1, or 0 and below, starts over by clearing it
								// first.
								if (page > 1) {
									for (int i = 0; i < tbl.length(); i++) {
										needListVo = JSON
												.parseObject(String
														.valueOf(tbl.get(i)),
														NeedListVo.class);
										resultlist.add(needListVo);
									}
									proxyEntity.setData(resultlist);
								} else {
									resultlist.clear();
									for (int i = 0; i < tbl.length(); i++) {
										needListVo = JSON
												.parseObject(String
														.valueOf(tbl.get(i)),
														NeedListVo.class);
										resultlist.add(needListVo);

									}
									proxyEntity.setData(resultlist);
								}
								proxyEntity.setErrorCode(0);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						callback(proxyEntity);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						proxyEntity.setErrorCode(10);
						proxyEntity.setData("请求失败，请重试");
						callback(proxyEntity);
					}
				}, map);
		Log.e("request", mHomeRequest.toString());
		AppHttpSingleton.getInstance(mContext).addToRequestQueue(mHomeRequest);
	}

	/**
	 * 获取当前用户发布的需求列表
	 * 
	 * @param maxresult
	 * @param currentpage
	 */
	public void UserNeedList(int maxresult, final int currentpage) {
		final ProxyEntity proxyEntity = new ProxyEntity();
		proxyEntity.setAction(GET_USER_LIST);
		// Unlike getNeedList, the page size here comes from the caller, and both numbers go into
		// the shared map as text.
		map.put("maxresult", String.valueOf(maxresult));
		map.put("currentpage", String.valueOf(currentpage));
		String url = "https://auction.example/needapi/ownlist";
		CookieNormalPostRequest mHomeRequest = new CookieNormalPostRequest(
				url, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.i("USER_NEED_LIST:", response.toString());
						try {
							int code = response.getInt("code");
							if (code == 100) {
								JSONObject value = (JSONObject) response.get("value");
								// If value has no resultlist, neither data nor errorCode 0 is set,
								// and callback receives an entity carrying only its action.
								if (value.has("resultlist")) {
									JSONArray tbl = value.getJSONArray("resultlist");
									// Same paging rule as getNeedList: a page above 1 appends to
									// resultlist, anything else clears it first.
									if (currentpage > 1) {
										for (int i = 0; i < tbl.length(); i++) {
											needListVo = JSON.parseObject(String
													.valueOf(tbl.get(i)),
													NeedListVo.class);
											resultlist.add(needListVo);
										}
										proxyEntity.setData(resultlist);
									} else {
										resultlist.clear();
										for (int i = 0; i < tbl.length(); i++) {
											needListVo = JSON
													.parseObject(String
															.valueOf(tbl
																	.get(i)),
															NeedListVo.class);
											resultlist.add(needListVo);

										}
										proxyEntity.setData(resultlist);
									}
									proxyEntity.setErrorCode(0);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();

						}
						callback(proxyEntity);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						proxyEntity.setErrorCode(10);
						proxyEntity.setData("请求失败，请重试");
					}
				}, map);
		Log.e("request", mHomeRequest.toString());
		AppHttpSingleton.getInstance(mContext).addToRequestQueue(mHomeRequest);

	}

	/**
	 * 获取需求单详情
	 * 
	 * @param id
	 */
	public void GetNeedListDetail(String id) {

		final ProxyEntity proxyEntity = new ProxyEntity();
		proxyEntity.setAction(GET_NEED_DETAIL);
		map.put("needid", id);
		String url = "https://auction.example/needapi/detail";
		CookieNormalPostRequest mHomeRequest = new CookieNormalPostRequest(
				url, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						Log.i("需求单详情:", response.toString());
						try {
							int code = response.getInt("code");
							if (code == 100) {
								JSONObject value = (JSONObject) response.get("value");
								// A new NeedListVo is built for each detail reply, so it shares no
								// state with the list items. Only keys present in value are
								// copied; the others keep the defaults of a fresh NeedListVo.
								needListVo = new NeedListVo();
								// tags, assigns and pics are arrays. Fastjson parses each element
								// from its JSON text into TagsVo, AssignVo or PicVo respectively.
								if (value.has("tags")) {
									TagsVo tagsVo = new TagsVo();
									JSONArray tags = value.getJSONArray("tags");
									List<TagsVo> tagsVolist = new ArrayList<TagsVo>();
									for (int i = 0; i < tags.length(); i++) {
										tagsVo = JSON.parseObject(String
												.valueOf(tags.get(i)),
												TagsVo.class);
										tagsVolist.add(tagsVo);
									}
									needListVo.setTags(tagsVolist);
								}

								if (value.has("assigns")) {
									JSONArray assigns = value.getJSONArray("assigns");
									AssignVo assignVo = new AssignVo();
									List<AssignVo> assignVoList = new ArrayList<AssignVo>();
									for (int i = 0; i < assigns.length(); i++) {
										assignVo = JSON.parseObject(String
												.valueOf(assigns.get(i)),
												AssignVo.class);
										assignVoList.add(assignVo);
									}
									needListVo.setAssigns(assignVoList);
								}

								if (value.has("pics")) {
									JSONArray pics = value.getJSONArray("pics");
									PicVo picVo = new PicVo();
									List<PicVo> picVoArrayList = new ArrayList<PicVo>();
									for (int i = 0; i < pics.length(); i++) {
										picVo = JSON.parseObject(String
												.valueOf(pics.get(i)),
												PicVo.class);
										picVoArrayList.add(picVo);
									}
									needListVo.setPics(picVoArrayList);
								}
								if (value.has("logo")) {
									needListVo.setLogo(value
											.getString("logo"));
								}
								if (value.has("saleurl")) {
									needListVo.setSaleurl(value
											.getString("saleurl"));
								}
								// assigncou is read as a number. A non-numeric value throws
								// JSONException, which skips the remaining fields and the success
								// code but still reaches callback.
								if (value.has("assigncou")) {
									needListVo.setAssigncou(value
											.getInt("assigncou"));
								}
								if (value.has("saleid")) {
									needListVo.setSaleid(value
											.getString("saleid"));
								}
								if (value.has("needid")) {
									needListVo.setNeedid(value
											.getString("needid"));
								}
								if (value.has("addtime")) {
									needListVo.setAddtime(value
											.getString("addtime"));
								}
								if (value.has("title")) {
									needListVo.setTitle(value
											.getString("title"));
								}
								if (value.has("expprice")) {
									needListVo.setExpprice(value
											.getString("expprice"));
								}
								if (value.has("seektype")) {
									needListVo.setSeektype(value
											.getString("seektype"));
								}
								if (value.has("content")) {
									needListVo.setContent(value
											.getString("content"));
								}
								proxyEntity.setData(needListVo);
								proxyEntity.setErrorCode(0);
							}
						} catch (JSONException e) {
							e.printStackTrace();

						}
						callback(proxyEntity);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						proxyEntity.setErrorCode(10);
						proxyEntity.setData("请求失败，请重试");
					}
				}, map);
		Log.e("request", mHomeRequest.toString());
		AppHttpSingleton.getInstance(mContext).addToRequestQueue(mHomeRequest);
	}
/**
 * 需求已有单品提交接口
 * @param saleid
 * @param expprice
 */
	public void needAddSale(String saleid, String expprice) {
		final ProxyEntity proxyEntity = new ProxyEntity();
		proxyEntity.setAction(NEED_ALREADY_SUBMIT);
		// A fresh map replaces the shared one, so this request sends only saleid, expprice and
		// params.
		map = new HashMap<String, String>();
		Gson gson = new Gson();
		map.put("saleid", saleid);
		map.put("expprice", expprice);
		// The JSON is taken before params is added, so it holds just the two fields. For example,
		// saleid 7 and expprice 100 give a params text with saleid "7" and expprice "100", in
		// HashMap iteration order.
		String json = gson.toJson(map);
		map.put("params", json);
		String url = "https://auction.example/needapi/addsale";
		CookieNormalPostRequest mHomeRequest = new CookieNormalPostRequest(
				url, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.i("USER_NEED_LIST:", response.toString());
						try {
							int code = response.getInt("code");
							// On success, the reply's title, type, groupid and msg are copied into
							// the shared needSaleVo when present. On any other code, the server
							// code and message are passed on.
							if (code == 100) {
								JSONObject value = (JSONObject) response.get("value");
								if (value.has("title")) {
									needSaleVo.setTitle(value.getString("title"));
								}
								if (value.has("type")) {
									needSaleVo.setType(value.getString("type"));
								}
								if (value.has("groupid")) {
									needSaleVo.setGroupid(value
											.getString("groupid"));
								}
								if (value.has("msg")) {
									needSaleVo.setMsg(value.getString("msg"));
								}

								proxyEntity.setAction(NEED_ALREADY_SUBMIT);
								proxyEntity.setErrorCode(0);
								proxyEntity.setData(needSaleVo);
							} else {
								proxyEntity.setErrorCode(response.getInt("code"));
								proxyEntity.setData(response.get("message"));
							}

						} catch (JSONException e) {
							e.printStackTrace();

						}
						callback(proxyEntity);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						proxyEntity.setAction(NEED_ALREADY_SUBMIT);
						proxyEntity.setErrorCode(10);
						proxyEntity.setData("请求失败，请重试");
						callback(proxyEntity);
					}
				}, map);
		Log.e("request", mHomeRequest.toString());
		AppHttpSingleton.getInstance(mContext).addToRequestQueue(mHomeRequest);
	}

}
