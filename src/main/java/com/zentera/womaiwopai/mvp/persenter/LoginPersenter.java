package com.zentera.womaiwopai.mvp.persenter;

import com.zentera.womaiwopai.config.MyRequestParams;
import com.zentera.womaiwopai.mvp.iview.LoginView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 登录第一步：查询手机号是否已注册
 */
public class LoginPersenter {

    private LoginView mIview;

    public LoginPersenter(LoginView mIview) {
        this.mIview = mIview;
    }

    /**
     * Answers LoginResultSuccess(0 not registered / 1 registered, phone) or LoginResultError(msg).
     */
    public void checkPhoneIsRegisger(final String phone) {
        final RequestParams params = MyRequestParams.getPublicParams("http://auction.shop.example/user/isreg");
        params.addBodyParameter("phone", phone);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 100) {
                        mIview.LoginResultSuccess(jsonObject.getInt("value"), phone);
                    } else {
                        mIview.LoginResultError(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mIview.LoginResultError("请求失败，请重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mIview.LoginResultError("请求失败，请重试");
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
