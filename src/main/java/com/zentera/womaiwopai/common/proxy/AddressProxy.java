/*
 * Sends the app's address-book requests as cookie-carrying form POSTs on the Volley queue held by
 * AppHttpSingleton: listing, adding, editing and deleting shipping addresses. Each public method
 * builds a parameter map that starts with the source constant and the device id. It then attaches
 * a success listener and an error listener, which fill one ProxyEntity with an action tag, an
 * error code and a data payload before passing it to callback from BaseProxy. A server code of 100
 * becomes error code 0. The methods share only the stored context, and each call makes its own
 * entity, so several requests can be in flight at once.
 */
package com.zentera.womaiwopai.common.proxy;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentera.womaiwopai.common.model.CityDataManager;
import com.zentera.womaiwopai.common.model.vo.AddressListItemVo;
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

public class AddressProxy extends BaseProxy {

    /**
     * Action tags written into each ProxyEntity so that whoever receives the callback can tell
     * which request finished; ADD_ADDRESS is the tag used by uploadAddress.
     */
    public static final String ADD_ADDRESS = "add_address";
    public static final String GET_ADDRESS_LIST = "get_address_list";
    public static final String UPDATE_ADDRESS = "update_address";
    public static final String DELETE_ADDRESS = "delete_address";

    /**
     * Used for the device id, the region-name lookups and the request queue; the listeners read it
     * after the method that queued them has returned.
     */
    private Context mContext;

    public AddressProxy(Handler pCallbackHandler, Context context) {
        super(pCallbackHandler, context);
        mContext = context;
    }

    /**
     * Shorthand for the three-argument form with isEdit set to false, so the parsed items are
     * never flagged editable.
     */
    public void requestAddressList(String maxresult, String currentpage) {
        requestAddressList(maxresult, currentpage, false);
    }

    /**
     * @param maxresult   每页个数
     * @param currentpage 当前页
     * @param isEdit      是否将地址标记为可编辑
     */
    public void requestAddressList(String maxresult, String currentpage, boolean isEdit) {
        // Declared final because both anonymous listeners capture it and fill it before handing it
        // to callback.
        final ProxyEntity entity = new ProxyEntity();
        Map<String, String> params = new HashMap<String, String>();
        params.put("source", HttpConfig.SOURCE);
        params.put("deviceid", AndroidUtils.getDeviceId(mContext));
        // Page size and page number are passed through as strings without any checking, so the
        // caller decides their format.
        params.put("maxresult", maxresult);
        params.put("currentpage", currentpage);
        CookieNormalPostRequest jsonRequest = new CookieNormalPostRequest("https://auction.shop.example/addr/list",
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("TAG", response.toString());
                        try {
                            int code = response.getInt("code");
                            // 100 is the success code from the server; any other value takes the
                            // failure branch.
                            if (code == 100) {
                                // If value is missing or not an array, getJSONArray throws, which
                                // lands in the catch and reports code 10 instead of an empty list;
                                // an empty array gives an empty list with code 0.
                                JSONArray values = response.getJSONArray("value");
                                ArrayList<AddressListItemVo> listItemVoArrayList = new ArrayList<AddressListItemVo>();
                                for (int i = 0; i < values.length(); i++) {
                                    JSONObject obj = values.getJSONObject(i);
                                    AddressListItemVo itemVo = new AddressListItemVo();
                                    // Each field is copied only when its key is present, so a
                                    // missing key leaves the item's own default instead of
                                    // throwing, while a present but non-numeric id still throws
                                    // into the catch.
                                    if (obj.has("addrid")) {
                                        itemVo.setAddrid(obj.getString("addrid"));
                                    }
                                    if (obj.has("address")) {
                                        itemVo.setAddress(obj.getString("address"));
                                    }
                                    if (obj.has("recipients")) {
                                        itemVo.setRecipients(obj.getString("recipients"));
                                    }
                                    if (obj.has("state")) {
                                        itemVo.setState(obj.getInt("state"));
                                    }
                                    if (obj.has("fulladdress")) {
                                        itemVo.setFulladdress(obj.getString("fulladdress"));
                                    }
                                    if (obj.has("provinceid")) {
                                        itemVo.setProvinceid(obj.getInt("provinceid"));
                                    }
                                    if (obj.has("cityid")) {
                                        itemVo.setCityid(obj.getInt("cityid"));
                                    }
                                    if (obj.has("districtid")) {
                                        itemVo.setDistrictid(obj.getInt("districtid"));
                                    }
                                    if (obj.has("contact")) {
                                        itemVo.setContact(obj.getString("contact"));
                                    }
                                    // Builds the display region by joining the province, city and
                                    // district names with single spaces, so names A, B and C give
                                    // "A B C". It runs after the ids are parsed, so an item that
                                    // lacked an id looks up whatever default its getter returns.
                                    String city = CityDataManager.getInstance(mContext).getProvinceNameById(itemVo.getProvinceid()) + " " +
                                            CityDataManager.getInstance(mContext).getCityNameById(itemVo.getCityid()) + " " +
                                            CityDataManager.getInstance(mContext).getDistrictNameById(itemVo.getDistrictid());

                                    itemVo.setCity(city);
                                    // isEdit is read from inside the listener, so it must stay
                                    // effectively final; when true every item on this page is
                                    // flagged editable, and when false the flag is left untouched.
                                    if (isEdit) {
                                        itemVo.setEdit(true);
                                    }
                                    listItemVoArrayList.add(itemVo);
                                }
                                // Success is reported as 0, not the server's 100, and the payload
                                // is the list of items in the order the server sent them.
                                entity.setErrorCode(0);
                                entity.setData(listItemVoArrayList);
                                entity.setAction(GET_ADDRESS_LIST);

                            } else {
                                // Unlike the other three requests, this branch passes on the
                                // server's own code. If message is absent, getString throws and
                                // the catch replaces the result with code 10 and the retry text.
                                entity.setErrorCode(response.getInt("code"));
                                entity.setData(response.getString("message"));
                                entity.setAction(GET_ADDRESS_LIST);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON is reported the same way as a network failure: code
                            // 10 with the fixed retry message.
                            entity.setErrorCode(10);
                            entity.setData("请求失败，请重试");
                            entity.setAction(GET_ADDRESS_LIST);

                        }
                        // Reached after every path of the success listener, including the catch,
                        // so the caller hears back once for each server reply.
                        callback(entity);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley-level failures, such as timeouts, no connection or HTTP error statuses,
                // end here rather than in onResponse.
                Log.e("TAG", error.getMessage(), error);
                entity.setAction(GET_ADDRESS_LIST);
                entity.setErrorCode(10);
                entity.setData("请求失败，请重试");
                callback(entity);
            }
        }, params);
        // Queuing is asynchronous: the method returns at once and the result arrives only through
        // callback.
        AppHttpSingleton.getInstance(mContext).addToRequestQueue(jsonRequest);
    }


    /**
     * Creates a new address; unlike updateAddress, it sends no addrid. Numeric ids and state are
     * sent as decimal strings through String.valueOf, so provinceid 11 becomes "11".
     */
    public void uploadAddress(AddressListItemVo itemVo) {
        final ProxyEntity entity = new ProxyEntity();
        Map<String, String> params = new HashMap<String, String>();
        params.put("source", HttpConfig.SOURCE);
        params.put("deviceid", AndroidUtils.getDeviceId(mContext));
        params.put("recipients", itemVo.getRecipients());
        params.put("contact", itemVo.getContact());
        params.put("address", itemVo.getAddress());
        params.put("provinceid", String.valueOf(itemVo.getProvinceid()));
        params.put("cityid", String.valueOf(itemVo.getCityid()));
        params.put("districtid", String.valueOf(itemVo.getDistrictid()));
        params.put("state", String.valueOf(itemVo.getState()));
        CookieNormalPostRequest jsonRequest = new CookieNormalPostRequest("https://auction.shop.example/addr/add",
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("TAG", response.toString());
                        try {
                            int code = response.getInt("code");
                            if (code == 100) {
                                // A success response must carry a value object, or getJSONObject
                                // throws and the request is reported as code 10. If that object
                                // has no addrid, the call still reports code 0 but sets no data,
                                // so the receiver must handle an absent id.
                                JSONObject value = response.getJSONObject("value");
                                if (value.has("addrid")) {
                                String addressID = value.getString("addrid");
                                entity.setData(addressID);
                                }
                                entity.setErrorCode(0);
                                entity.setAction(ADD_ADDRESS);

                            } else {
                                // Every non-100 code becomes 10 here; the server's message is kept
                                // as the payload so it can be shown.
                                entity.setErrorCode(10);
                                entity.setData(response.getString("message"));
                                entity.setAction(ADD_ADDRESS);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            entity.setErrorCode(10);
                            entity.setData("请求失败，请重试");
                            entity.setAction(ADD_ADDRESS);

                        }
                        callback(entity);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                entity.setAction(ADD_ADDRESS);
                entity.setErrorCode(10);
                entity.setData("请求失败，请重试");
                callback(entity);
            }
        }, params);
        AppHttpSingleton.getInstance(mContext).addToRequestQueue(jsonRequest);
    }

    public void updateAddress(AddressListItemVo itemVo) {
        final ProxyEntity entity = new ProxyEntity();
        Map<String, String> params = new HashMap<String, String>();
        params.put("source", HttpConfig.SOURCE);
        params.put("deviceid", AndroidUtils.getDeviceId(mContext));
        // Same fields as uploadAddress plus addrid, which names the record being edited.
        params.put("addrid", itemVo.getAddrid());
        params.put("recipients", itemVo.getRecipients());
        params.put("contact", itemVo.getContact());
        params.put("address", itemVo.getAddress());
        params.put("provinceid", String.valueOf(itemVo.getProvinceid()));
        params.put("cityid", String.valueOf(itemVo.getCityid()));
        params.put("districtid", String.valueOf(itemVo.getDistrictid()));
        params.put("state", String.valueOf(itemVo.getState()));
        CookieNormalPostRequest jsonRequest = new CookieNormalPostRequest("https://auction.shop.example/addr/edit",
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("TAG", response.toString());
                        try {
                            int code = response.getInt("code");
                            if (code == 100) {

                                // Handled as in uploadAddress: the returned addrid, when present,
                                // becomes the payload, and without a value object the catch
                                // reports code 10.
                                JSONObject value = response.getJSONObject("value");
                                if (value.has("addrid")) {
                                    String addressID = value.getString("addrid");
                                    entity.setData(addressID);
                                }
                                entity.setErrorCode(0);
                                entity.setAction(UPDATE_ADDRESS);

                            } else {
                                // As with adding, the server's code is not passed on; only its
                                // message survives.
                                entity.setErrorCode(10);
                                entity.setData(response.getString("message"));
                                entity.setAction(UPDATE_ADDRESS);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            entity.setErrorCode(10);
                            entity.setData("请求失败，请重试");
                            entity.setAction(UPDATE_ADDRESS);

                        }
                        callback(entity);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                entity.setAction(UPDATE_ADDRESS);
                entity.setErrorCode(10);
                entity.setData("请求失败，请重试");
                callback(entity);
            }
        }, params);
        AppHttpSingleton.getInstance(mContext).addToRequestQueue(jsonRequest);
    }

    /**
     * Sends only source, device id and the given addrid.
     */
    public void deleteAddress(String id) {
        final ProxyEntity entity = new ProxyEntity();
        Map<String, String> params = new HashMap<String, String>();
        params.put("source", HttpConfig.SOURCE);
        params.put("deviceid", AndroidUtils.getDeviceId(mContext));
        params.put("addrid", id);
        CookieNormalPostRequest jsonRequest = new CookieNormalPostRequest("https://auction.shop.example/addr/del",
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("TAG", response.toString());
                        try {
                            int code = response.getInt("code");
                            // Success carries no payload, so the entity's data is whatever
                            // ProxyEntity starts with.
                            if (code == 100) {
                                entity.setErrorCode(0);
                                entity.setAction(DELETE_ADDRESS);

                            } else {
                                entity.setErrorCode(10);
                                entity.setData(response.getString("message"));
                                entity.setAction(DELETE_ADDRESS);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            entity.setErrorCode(10);
                            entity.setData("请求失败，请重试");
                            entity.setAction(DELETE_ADDRESS);

                        }
                        callback(entity);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same failure shape as the other requests: DELETE_ADDRESS, code 10 and the retry
                // text.
                Log.e("TAG", error.getMessage(), error);
                entity.setAction(DELETE_ADDRESS);
                entity.setErrorCode(10);
                entity.setData("请求失败，请重试");
                callback(entity);
            }
        }, params);
        AppHttpSingleton.getInstance(mContext).addToRequestQueue(jsonRequest);
    }
}
