/*
 * Routes chat requests through the IM login before a chat can start. Each public Ask* entry point
 * checks network connectivity and shows a toast when offline; otherwise it reads NIMClient's login
 * status. When already LOGINED, the view gets successChatMessage with empty strings. When UNLOGIN,
 * it logs in with the account and token stored in Preferences, or, if either is empty, first
 * fetches and saves fresh credentials from the server. Any other status produces no view callback.
 * The private *Request methods send HTTP GETs whose JSON "value" supplies accid and ope to the
 * view, and a response code of 103 makes the view show login.
 */
package com.zentera.womaiwopai.mvp.persenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obsadex.frame.net.Request;
import com.obsadex.frame.utils.UtilsNet;
import com.obsadex.frame.utils.UtilsToast;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.chat.Preferences;
import com.zentera.womaiwopai.config.MyRequestParams;
import com.zentera.womaiwopai.mvp.iview.ChatConnectCustomerView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChatConnectCustomerPersenter extends Request {

    /**
     * Receives every outcome. It is set once by the constructor, and all callbacks dereference it
     * without a null check.
     */
    private ChatConnectCustomerView mIview;



    public ChatConnectCustomerPersenter(ChatConnectCustomerView mIview) {
        this.mIview = mIview;
    }

    /**
     * Offline, this only shows a toast built from the activity's resources. Online, the orderid is
     * passed down the login path.
     */
    public  void AskOrderRequest(Activity activity, String orderid){
        boolean netState = checkNetworkConnect();
        if (netState){
            checkIMOrderLoginState(orderid);
        }else {
            UtilsToast.showToast(activity.getResources().getString(R.string.network_is_not_available));
        }
    }

    /**
     * Same flow as AskOrderRequest, for a sale id.
     */
    public  void AskSaleRequest(Activity activity,String orderid){
        boolean netState = checkNetworkConnect();
        if (netState){
            checkIMSaleLoginState(orderid);
        }else {
            UtilsToast.showToast(activity.getResources().getString(R.string.network_is_not_available));
        }
    }

    /**
     * Same flow for a general customer-service chat, so no id is involved.
     */
    public  void AskConnectRequest(Activity activity){
        boolean netState = checkNetworkConnect();
        if (netState){
            checkIMConnectServiceLoginState();
        }else {
            UtilsToast.showToast(activity.getResources().getString(R.string.network_is_not_available));
        }
    }

    /**
     * Both the Ask* methods and the tests in this class use this one connectivity check.
     */
    public boolean checkNetworkConnect(){
        boolean isNetworkConnect = UtilsNet.isNetworkConnected();
        return isNetworkConnect;
    }

    /**
     * Only re-establishes a lost login. When already LOGINED nothing is called on the view, and
     * statuses other than UNLOGIN are ignored.
     */
    public void changeBottomTab(Context context){
        boolean netState = UtilsNet.isNetworkConnected();
        if (netState){
            StatusCode status = NIMClient.getStatus();
            if (status == StatusCode.UNLOGIN){
                String account = Preferences.getUserAccount();
                String token = Preferences.getUserToken();
                if (TextUtils.isEmpty(account)||TextUtils.isEmpty(token)){
                    aginGetIMAccid();
                }else {
                    // Any login result still reaches the view through successChatMessage or
                    // errorChatMessage, even though this path does not open a chat.
                    LoginIM(account,token,4,null);
                }
            }
        }else {
            UtilsToast.showToast(context.getResources().getString(R.string.network_is_not_available));
        }


    }

    /**
     * LOGINED gives immediate success with empty accid and ope. UNLOGIN leads to a login, with a
     * credential refresh first if needed. Any other status, such as a login still in progress,
     * leaves the view without a callback.
     */
    private void checkIMOrderLoginState(String orderid) {
        StatusCode status = NIMClient.getStatus();
        if (status == StatusCode.LOGINED){
            mIview.successChatMessage("","");
        }else if (status == StatusCode.UNLOGIN){
            String account = Preferences.getUserAccount();
            String token = Preferences.getUserToken();
            // Both account and token are required. If either is empty, aginGetIMAccid fetches new
            // ones from the server, saves them, and then logs in.
            if (TextUtils.isEmpty(account)||TextUtils.isEmpty(token)){
                aginGetIMAccid();
            }else {
                LoginIM(account,token,1,orderid);
            }
        }
    }

    /**
     * Same decision as checkIMOrderLoginState, passing 2 and the sale id to the login.
     */
    private void checkIMSaleLoginState(String saleid) {
        StatusCode status = NIMClient.getStatus();
        if (status == StatusCode.LOGINED){
            mIview.successChatMessage("","");
        }else if (status == StatusCode.UNLOGIN){
            String account = Preferences.getUserAccount();
            String token = Preferences.getUserToken();
            if (TextUtils.isEmpty(account)||TextUtils.isEmpty(token)){
                aginGetIMAccid();
            }else {
                LoginIM(account, token,2,saleid);
            }
        }
    }

    /**
     * Same decision for the service chat, passing 3 and no id.
     */
    private void checkIMConnectServiceLoginState() {
        StatusCode status = NIMClient.getStatus();
        if (status == StatusCode.LOGINED){
            mIview.successChatMessage("","");
        }else if (status == StatusCode.UNLOGIN){
            String account = Preferences.getUserAccount();
            String token = Preferences.getUserToken();
            if (TextUtils.isEmpty(account)||TextUtils.isEmpty(token)){
                aginGetIMAccid();
            }else {
                LoginIM(account,token,3,null);
            }
        }
    }

    /**
     * Asynchronous: the method returns at once, and the outcome reaches the view later from the
     * AuthService callback.
     */
    private void LoginIM(String account, String token, final int state, final String id) {
        NIMClient.getService(AuthService.class).
                login(new LoginInfo(account, token))
                .setCallback(new RequestCallbackWrapper() {
                    @Override
                    public void onResult(int code, Object result, Throwable exception) {
                        // Only result code 200 is reported as success here. Other codes make no
                        // view call from onResult, and errors are reported from onException and
                        // onFailed.
                        if (code == 200) {
                            mIview.successChatMessage("","");
                        }
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        // The exception message is only logged. The view receives an empty error
                        // message.
                        Log.i("test", "real login, code=" + throwable.getMessage());
                        super.onException(throwable);

                        mIview.errorChatMessage("");
                    }

                    @Override
                    public void onFailed(int i) {
                        // The failure code is logged but not passed on, because the view receives
                        // an empty error message.
                        Log.i("test", "real login, code=" + i);
                        super.onFailed(i);

                        mIview.errorChatMessage("");
                    }
                });
    }

    /**
     * 拉取与订单关联的会话数据
     */
    private void chatConnectOrderRequest( String orderid) {
        // The common request parameters come from getPublicParams, and only the orderid is added
        // to them.
        final RequestParams params = MyRequestParams.getPublicParams("https://auction.shop.example/imease/order/advice");
        params.addBodyParameter("orderid",orderid);
        x.http().get(params, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                // Returning false declines any cached copy, so onSuccess handles the network
                // response.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Code 103 asks the view to show login. Every other code is treated as
                    // success, and value.accid and value.ope are read. If those fields are
                    // missing, the JSONException is only printed and the view gets no callback.
                    if (jsonObject.getInt("code") == 103) {
                        mIview.showLogin();
                    } else {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("value");
                        String accid = jsonObject1.getString("accid");
                        String ope = jsonObject1.getString("ope");
                        mIview.successChatMessage(accid,ope);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The exception's message is forwarded as is and may be null.
                mIview.errorChatMessage(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 拉取与拍品关联的会话数据
     */
    private void chatConnectSaleRequest( String saleid) {
        // Same request shape as the order variant, keyed by saleid.
        final RequestParams params = MyRequestParams.getPublicParams("https://auction.shop.example/imease/sale/advice");
        params.addBodyParameter("saleid",saleid);
        x.http().get(params, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Response handling matches chatConnectOrderRequest: 103 means login, any
                    // other code reads accid and ope.
                    if (jsonObject.getInt("code") == 103) {
                        mIview.showLogin();
                    } else {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("value");
                        String accid = jsonObject1.getString("accid");
                        String ope = jsonObject1.getString("ope");
                        mIview.successChatMessage(accid,ope);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mIview.errorChatMessage(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 更新用户的资料 token 和 account
     */
    private void aginGetIMAccid() {
        // Fetches fresh IM credentials for the current user; no extra parameters are added.
        final RequestParams params = MyRequestParams.getPublicParams("https://auction.shop.example/imease/userinfo");
        x.http().get(params, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 103) {
                        mIview.showLogin();
                    } else {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("value");
                        // The account and token are saved before the login, so later status checks
                        // find them in Preferences. The login then reads them back from
                        // Preferences rather than from the JSON.
                        Preferences.saveUserAccount(jsonObject1.getString("accid"));
                        Preferences.saveUserToken(jsonObject1.getString("token"));
                        // The login uses 4 and a null id, whichever Ask* flow triggered the
                        // refresh.
                        LoginIM(Preferences.getUserAccount(), Preferences.getUserToken(), 4, null);
                    }
                } catch (JSONException e) {
                    // On a parse failure the stack trace is printed, no login is attempted, and
                    // the view gets no callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mIview.errorChatMessage(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 拉取客服会话数据
     */
    private void chatConnectServiceRequest() {
        // Employee id "0" is sent for the general service chat.
        final RequestParams params = MyRequestParams.getPublicParams("https://auction.shop.example/imease/service");
        params.addBodyParameter("employeeid","0");
        x.http().get(params, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Same handling as the other requests: 103 asks for login, otherwise accid and
                    // ope go to the view.
                    if (jsonObject.getInt("code") == 103) {
                        mIview.showLogin();
                    } else {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("value");
                        String accid = jsonObject1.getString("accid");
                        String ope = jsonObject1.getString("ope");
                        mIview.successChatMessage(accid, ope);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mIview.errorChatMessage(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
