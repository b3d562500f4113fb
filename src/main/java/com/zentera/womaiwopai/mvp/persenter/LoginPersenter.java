/*
 * Sends the entered phone in a GET request and returns the server's integer value to the view
 * together with the same phone, so the view can branch on it without storing the number. A code
 * other than 100 forwards the server's message. Unparseable JSON and network failures both send
 * one fixed retry text, and cancellation calls nothing.
 */
package com.zentera.womaiwopai.mvp.persenter;

import com.zentera.womaiwopai.config.HttpConfig;
import com.zentera.womaiwopai.config.MyRequestParams;
import com.zentera.womaiwopai.mvp.iview.LoginView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 登录第一步: asks whether the phone is registered and tells the view 0 (not registered) or
 * 1 (registered) with the phone, or the error message.
 */
public class LoginPersenter {

    private LoginView mView;

    public LoginPersenter(LoginView view) {
        mView = view;
    }

    public void checkPhoneIsRegisger(final String phone) {
        RequestParams params = MyRequestParams.getPublicParams("http://auction.shop.example" + HttpConfig.PHONE_STATE);
        params.addBodyParameter("phone", phone);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("code") == 100) {
                        // Any integer is passed on as it is, not only 0 or 1. If value is absent
                        // or not numeric, getInt throws and the catch answers with the retry text.
                        mView.LoginResultSuccess(json.getInt("value"), phone);
                    } else {
                        mView.LoginResultError(json.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.LoginResultError("请求失败，请重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mView.LoginResultError("请求失败，请重试");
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
