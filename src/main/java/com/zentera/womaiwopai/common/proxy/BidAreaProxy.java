/*
 * Posts one request per auction action on a sale and reports the reply to the handler through
 * BaseProxy's callback. Each request method builds its own ProxyEntity and parameter map as final
 * locals, so the success and error listeners of one call fill only that call's entity, and calls
 * can overlap without mixing results. A method returns as soon as its request is queued on
 * AppHttpSingleton, and its listener runs later when the reply or failure arrives. The only state
 * kept between calls is deposiVo, which getDepositInfo refills on each successful reply.
 */
package com.zentera.womaiwopai.common.proxy;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentera.womaiwopai.common.model.vo.Card;
import com.zentera.womaiwopai.common.model.vo.DeposiVo;
import com.zentera.womaiwopai.http.AppHttpSingleton;
import com.zentera.womaiwopai.http.CookieNormalPostRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the auction deposit, bid and follow requests. Each method stamps its action constant on
 * its own proxyEntity before queueing, so the callback receiver tells replies apart by
 * action. An errorCode of 0 marks success and 10 marks failure.
 */
public class BidAreaProxy extends BaseProxy {
    /**
     * Action tags: a request method stamps one of these on its entity, so a handler that receives
     * several kinds of reply can branch on the action. getDepositInfo is the exception and takes
     * its tag from the caller.
     */
    public static final String DEPOSITY_PROXY = "DEPOSITY_PROXY";   //保证金代理
    public static final String AN_JIA = "AN_JIA";                   //暗价
    public static final String QIA_GOU = "QIA_GOU";                 //恰够
    public static final String DL_BID = "DL_BID";                  //代理出价
    public static final String ZHENG_JIA_PAI = "ZHENG_JIA_PAI";       //正价拍
    /**
     * Tag for RequesRriceRefersh replies.
     */
    public static final String PRICE_REFERSH = "PRICE_REFERSH";
    public static final String DIRECT_PURCHASE = "DIRECT_PURCHASE";     //直接购买
    public static final String GOOD_ATTENTION = "GOOD_ATTENTION";     //关注商品
    /**
     * Tag for isAttention replies, whose data on success is a Boolean.
     */
    public static final String IS_ATTENTION = "IS_ATTENTION";
    public static final String CANCLE_ATTENTION = "CANCLE_ATTENTION";     //取消关注
    /**
     * Kept across getDepositInfo calls. Each successful reply clears and refills intro and cards,
     * but it overwrites saleid, orderid and amount only when the reply has those keys, so a reply
     * without one keeps the value from an earlier reply.
     */
    private DeposiVo deposiVo = new DeposiVo();
    private ProxyEntity proxyEntity = new ProxyEntity();
    private Map<String, String> map = new HashMap<String, String>();
    private int money = 500;
    private Context context;

    /**
     * Passes no Context to BaseProxy, and the context field here stays null.
     */
    public BidAreaProxy(Handler callbackHandler) {
        super(callbackHandler);
    }

    /**
     * Keeps context in this class's own field as well as passing it to BaseProxy. The requests
     * below are queued through mContext.
     */
    public BidAreaProxy(Handler callbackHandler, Context context) {
        super(callbackHandler, context);
        this.context = context;
    }

    /**
     * Fetches the deposit sign-up details for a sale. On success data is deposiVo, on a non-100
     * code it is the server's message string, and on a parse or network failure it is a fixed
     * retry text.
     */
    public void getDepositInfo(String saleid, String action) {
        final ProxyEntity proxyEntity = new ProxyEntity();
        final Map<String, String> map = new HashMap<String, String>();

        // The tag is whatever the caller passes, so the receiver must match replies on that same
        // value.
        proxyEntity.setAction(action);
        map.put("saleid", saleid);
        String url = "https://auction.example/deposit/signup";


        // Builds the request from the URL, the two listeners and the parameter map. Nothing is
        // sent until the request is queued below.
        CookieNormalPostRequest depositRequst = new CookieNormalPostRequest(url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Logs the raw reply before parsing, so a reply that then fails to parse
                        // still shows in the log.
                        Log.i("BidAreaProxy——response:", response.toString());
                        try {
                            // getInt throws JSONException when code is missing or not numeric, and
                            // that sends the reply to the catch.
                            int code = response.getInt("code");
                            // A code of 100 is the server's success value. On any other code the
                            // entity goes back with errorCode 10 and the server's message.
                            if (code == 100) {
                                JSONObject localJSONObject = (JSONObject) response.get("value");
                                // Each of these keys is optional, and a missing one leaves
                                // deposiVo's earlier value in place.
                                if (localJSONObject.has("saleid")) {
                                    deposiVo.setSaleid(localJSONObject.getInt("saleid"));
                                }
                                if (localJSONObject.has("orderid")) {
                                    deposiVo.setOrderid(localJSONObject.getString("orderid"));
                                }
                                if (localJSONObject.has("amount")) {
                                    deposiVo.setAmount(localJSONObject.getString("amount"));
                                }
                                if (localJSONObject.has("intro")) {
                                    // Only indices 0, 1 and 2 are read. An intro array with fewer
                                    // than three entries throws JSONException and ends in the
                                    // catch as a failure, and entries after the third are ignored.
                                    JSONArray jsonArray = localJSONObject.getJSONArray("intro");
                                    // add(i, ...) inserts at position i, so it works as a plain
                                    // append only on an empty list. Without the clear, the new
                                    // entries would be pushed in front of the old ones.
                                    deposiVo.getIntro().clear();
                                    for (int i = 0; i <= 2; i++) {
                                        deposiVo.getIntro().add(i, jsonArray.getString(i));
                                    }
                                }
                                if (localJSONObject.has("cards")) {
                                    // Each card element is read back as JSON text and parsed by
                                    // fastjson into a Card. The list keeps the reply's array
                                    // order, for example two cards give a list of two, and an
                                    // empty array leaves cards empty.
                                    JSONArray rewordCardArray = (JSONArray) localJSONObject.get("cards");
                                    // Cleared for the same reason as intro: index-based add needs
                                    // an empty list to append in order.
                                    deposiVo.getCards().clear();
                                    for (int i = 0; i < rewordCardArray.length(); i++) {
                                        Card rewordCard = JSON.parseObject(rewordCardArray.getString(i), Card.class);
                                        deposiVo.getCards().add(i, rewordCard);
                                    }
                                }
                                // errorCode and data are set only after every field above has
                                // parsed. A JSONException anywhere earlier skips both, and the
                                // catch marks failure instead.
                                proxyEntity.setErrorCode(0);
                                proxyEntity.setData(deposiVo);
                            } else {
                                proxyEntity.setErrorCode(10);
                                // If message is missing, getString throws and the catch replaces
                                // the data with the fixed retry text, keeping errorCode 10.
                                proxyEntity.setData(response.getString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            proxyEntity.setErrorCode(10);
                            proxyEntity.setData("请求失败，请重试");
                        }
                        // Reached after a success, a server error code or a JSONException alike,
                        // so the handler gets one callback for each of these replies.
                        callback(proxyEntity);
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures put errorCode 10 and a retry message on the
                        // entity.
                        proxyEntity.setErrorCode(10);
                        proxyEntity.setData("请求失败，请重试");
                        callback(proxyEntity);
                    }
                }, map);

        Log.e("request", depositRequst.toString());

        // Queues the request and returns at once. The listeners run later, when Volley delivers
        // the reply or the failure.
        AppHttpSingleton.getInstance(mContext).addToRequestQueue(depositRequst);

    }


    //暗价
    public void RequestQuietlyBid(String saleid, String bid) {
        // Posts saleid and bid under the AN_JIA tag.
        final ProxyEntity proxyEntity = new ProxyEntity();
        final Map<String, String> map = new HashMap<String, String>();
        proxyEntity.setAction(AN_JIA);
        map.put("saleid", saleid);
        map.put("bid", bid);

        String url = "https://auction.example/bid/anjia";
        CookieNormalPostRequest AnJiaRequst = new CookieNormalPostRequest(url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("BidAreaProxy——response:", response.toString());
                        try {
                            int code = response.getInt("code");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback(proxyEntity);
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // As in every method of this class, a network or HTTP failure reports
                        // errorCode 10 with the fixed retry text.
                        proxyEntity.setErrorCode(10);
                        proxyEntity.setData("请求失败，请重试");
                        callback(proxyEntity);
                    }
                }, map);

        Log.e("request", AnJiaRequst.toString());

        AppHttpSingleton.getInstance(mContext).addToRequestQueue(AnJiaRequst);
    }



    //恰够
    public void RequestChatBid(String saleid, String bid) {
        // Posts saleid and bid under the QIA_GOU tag. On code 100 the value field, read as a
        // String, becomes the data.
        final ProxyEntity proxyEntity = new ProxyEntity();
        final Map<String, String> map = new HashMap<String, String>();
        proxyEntity.setAction(QIA_GOU);
        map.put("saleid", saleid);
        map.put("bid", bid);


        String url = "https://auction.example/bid/qiagou";

        CookieNormalPostRequest qiagouRequest = new CookieNormalPostRequest(url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("QIA_GOU——response:", response.toString());
                        try {
                            int code = response.getInt("code");
                            if (code == 100) {
                                String resultMsg = (String) response.get("value");
                                proxyEntity.setErrorCode(0);
                                proxyEntity.setData(resultMsg);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback(proxyEntity);
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        proxyEntity.setErrorCode(10);
                        proxyEntity.setData("请求失败，请重试");
                        callback(proxyEntity);
                    }
                }, map);

        Log.e("request", qiagouRequest.toString());

        AppHttpSingleton.getInstance(mContext).addToRequestQueue(qiagouRequest);
    }

    //代理
    public void RequestProxyBid(String saleid, String bid) {
        final ProxyEntity proxyEntity = new ProxyEntity();
        final Map<String, String> map = new HashMap<String, String>();
        // Posts saleid and bid under DL_BID. A reply code of 100 gives errorCode 0, and any other
        // code gives 10, including a missing code, which optInt reads as 0. Either way the data is
        // the server's message.
        proxyEntity.setAction(DL_BID);
        map.put("saleid", saleid);
        map.put("bid", bid);

        String url = "https://auction.example/bid/dlbid";
        CookieNormalPostRequest proxyBidRequst = new CookieNormalPostRequest(url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("BidAreaProxy——response:", response.toString());
                        try {
                            // This reply is read from "message", and the code field only sets errorCode.
                            proxyEntity.setErrorCode(response.optInt("code") == 100 ? 0 : 10);
                            // errorCode is already set when message is read, so a reply without
                            // message still carries its errorCode, with no data set.
                            String resultMsg = (String) response.get("message");
                            proxyEntity.setData(resultMsg);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback(proxyEntity);
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        proxyEntity.setErrorCode(10);
                        proxyEntity.setData("请求失败，请重试");
                        callback(proxyEntity);
                    }
                }, map);

        Log.e("request", proxyBidRequst.toString());

        AppHttpSingleton.getInstance(mContext).addToRequestQueue(proxyBidRequst);

    }

    //正价拍
    public void RequestReqularBid(String saleid, String bid) {
        final ProxyEntity proxyEntity = new ProxyEntity();
        final Map<String, String> map = new HashMap<String, String>();
        // Posts saleid and bid under ZHENG_JIA_PAI and reads the reply the same way as
        // RequestProxyBid.
        proxyEntity.setAction(ZHENG_JIA_PAI);
        map.put("saleid", saleid);
        map.put("bid", bid);

        String url = "https://auction.example/bid/zhengjia";
        CookieNormalPostRequest reqularRequest = new CookieNormalPostRequest(url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("正价拍:", response.toString());
                        try {
                            // For example, a code of 100 gives errorCode 0, while a code of 203 or
                            // no code at all gives 10.
                            proxyEntity.setErrorCode(response.optInt("code") == 100 ? 0 : 10);
                            String resultMsg = (String) response.get("message");
                            proxyEntity.setData(resultMsg);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback(proxyEntity);
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        proxyEntity.setErrorCode(10);
                        proxyEntity.setData("请求失败，请重试");
                        callback(proxyEntity);
                    }
                }, map);

        Log.e("request", reqularRequest.toString());

        AppHttpSingleton.getInstance(mContext).addToRequestQueue(reqularRequest);

    }


    public void RequesRriceRefersh(String saleid, String bid) {
        // Posts saleid and bid to the price-refresh address under PRICE_REFERSH.
        final ProxyEntity proxyEntity = new ProxyEntity();
        final Map<String, String> map = new HashMap<String, String>();
        proxyEntity.setAction(PRICE_REFERSH);
        map.put("saleid", saleid);
        map.put("bid", bid);

        String url = "https://auction.example/bid/price/simprefresh";
        CookieNormalPostRequest priceRequest = new CookieNormalPostRequest(url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("BidAreaProxy——response:", response.toString());

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP failure the handler gets errorCode 10 under
                        // PRICE_REFERSH.
                        proxyEntity.setErrorCode(10);
                        proxyEntity.setData("请求失败，请重试");
                        callback(proxyEntity);
                    }
                }, map);

        Log.e("request", priceRequest.toString());

        AppHttpSingleton.getInstance(mContext).addToRequestQueue(priceRequest);


    }

    //直接购买
    public void RequestDirectBuy(String saleid) {
        // Posts only saleid under DIRECT_PURCHASE. On code 100 the data is a HashMap holding bidid
        // and orderid, and otherwise it is the server's message string.
        final ProxyEntity proxyEntity = new ProxyEntity();
        final Map<String, String> map = new HashMap<String, String>();
        proxyEntity.setAction(DIRECT_PURCHASE);
        map.put("saleid", saleid);

        String url = "https://auction.example/bid/direct";
        CookieNormalPostRequest buyNowRequest = new CookieNormalPostRequest(url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("BidAreaProxy——response:", response.toString());
                        try {
                            int code = response.getInt("code");
                            if (code == 100) {
                                proxyEntity.setErrorCode(0);
                                // value is read as text and parsed a second time into a JSONObject
                                // before the ids are taken from it.
                                JSONObject json = new JSONObject(response.getString("value"));
                                // Both ids are read as long and turned back into decimal text, so
                                // for example a bidid of 4821 becomes "4821" in the map.
                                String bidid = String.valueOf(json.getLong("bidid"));
                                String orderid = String.valueOf(json.getLong("orderid"));
                                HashMap<String, String> parms = new HashMap<String, String>();
                                parms.put("bidid", bidid);
                                parms.put("orderid", orderid);
                                proxyEntity.setData(parms);
                            } else {
                                // A non-100 code is reported with errorCode 10 and the message
                                // string, the same shape getDepositInfo uses.
                                proxyEntity.setErrorCode(10);
                                String str = response.getString("message");
                                proxyEntity.setData(str);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        callback(proxyEntity);
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        proxyEntity.setErrorCode(10);
                        proxyEntity.setData("请求失败，请重试");
                        callback(proxyEntity);
                    }
                }, map);

        Log.e("request", buyNowRequest.toString());

        AppHttpSingleton.getInstance(mContext).addToRequestQueue(buyNowRequest);

    }

    //关注商品
    public void RequestAttention(String saleid) {
        // Posts saleid under GOOD_ATTENTION. On both branches the data is the reply's "meaasge"
        // field, so only errorCode tells success (0) from failure (10).
        final ProxyEntity proxyEntity = new ProxyEntity();
        final Map<String, String> map = new HashMap<String, String>();
        proxyEntity.setAction(GOOD_ATTENTION);
        map.put("saleid", saleid);
        String url = "https://auction.example/salefollow/follow";
        CookieNormalPostRequest followRequest = new CookieNormalPostRequest(url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("BidAreaProxy——response:", response.toString());
                        try {
                            int code = response.getInt("code");
                            if (code == 100) {
                                proxyEntity.setErrorCode(0);
                                // get returns the raw JSON value, so the data may be a String or
                                // another JSON type, depending on what the server puts under this
                                // key.
                                proxyEntity.setData(response.get("meaasge"));
                            } else {
                                proxyEntity.setErrorCode(10);
                                proxyEntity.setData(response.get("meaasge"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback(proxyEntity);
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        proxyEntity.setErrorCode(10);
                        proxyEntity.setData("请求失败，请重试");
                        callback(proxyEntity);
                    }
                }, map);

        Log.e("request", followRequest.toString());

        AppHttpSingleton.getInstance(mContext).addToRequestQueue(followRequest);
    }

    //取消关注
    public void CancelAttention(String saleid) {
        // Posts saleid under CANCLE_ATTENTION. The reply is read exactly as in RequestAttention,
        // from the same "meaasge" key, but it is not logged first.
        final ProxyEntity proxyEntity = new ProxyEntity();
        final Map<String, String> map = new HashMap<String, String>();
        proxyEntity.setAction(CANCLE_ATTENTION);
        map.put("saleid", saleid);
        String url = "https://auction.example/salefollow/cancel";
        CookieNormalPostRequest cancel_request = new CookieNormalPostRequest(url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int code = response.getInt("code");

                            if (code == 100) {
                                proxyEntity.setErrorCode(0);
                                proxyEntity.setData(response.get("meaasge"));
                            } else {
                                proxyEntity.setErrorCode(10);
                                proxyEntity.setData(response.get("meaasge"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback(proxyEntity);
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        proxyEntity.setErrorCode(10);
                        proxyEntity.setData("请求失败，请重试");
                        callback(proxyEntity);
                    }
                }, map);

        Log.e("request", cancel_request.toString());

        AppHttpSingleton.getInstance(mContext).addToRequestQueue(cancel_request);

    }


    /**
     * Asks whether the sale is followed. On code 100 the data is the value field as a Boolean, and
     * any other code gives errorCode 10 with the message field.
     */
    public void isAttention(String saleid) {
        final ProxyEntity proxyEntity = new ProxyEntity();
        final Map<String, String> map = new HashMap<String, String>();
        proxyEntity.setAction(IS_ATTENTION);
        map.put("saleid", saleid);
        String url = "https://auction.example/salefollow/isfollow";

        CookieNormalPostRequest isfollowRequest = new CookieNormalPostRequest(url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("BidAreaProxy——response:", response.toString());
                        try {
                            int code = response.getInt("code");
                            if (code == 100) {
                                // org.json returns a JSON true or false as a Boolean, so the cast
                                // holds when the server sends a boolean value.
                                Boolean result = (Boolean) response.get("value");
                                proxyEntity.setErrorCode(0);
                                proxyEntity.setData(result);
                            } else {
                                proxyEntity.setErrorCode(10);
                                proxyEntity.setData(response.get("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback(proxyEntity);
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        proxyEntity.setErrorCode(10);
                        proxyEntity.setData("请求失败，请重试");
                        callback(proxyEntity);
                    }
                }, map);

        Log.e("request", isfollowRequest.toString());

        AppHttpSingleton.getInstance(mContext).addToRequestQueue(isfollowRequest);


    }
}
