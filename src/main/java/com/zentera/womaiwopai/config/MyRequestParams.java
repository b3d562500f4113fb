/*
 * Builds an xUtils RequestParams for a given URI that already carries the common headers and body
 * fields: the user key, device id and a custom User-Agent as headers, and version, device type,
 * source and the cached "imei" value as POST fields. Every value is read at call time.
 */
package com.zentera.womaiwopai.config;

import android.os.Build;

import com.obsadex.frame.utils.UtilsCache;
import com.obsadex.frame.utils.UtilsSystemAndroid;
import com.zentera.womaiwopai.WomaiwopaiApp;
import com.zentera.womaiwopai.common.model.User;
import com.zentera.womaiwopai.utils.AndroidUtils;

import org.xutils.http.RequestParams;

/**
 * 统一生成带公共请求头和公共参数的RequestParams
 */
public class MyRequestParams extends RequestParams {

    public static final String UK = "uk";
    public static final String DEVICEID = "deviceid";
    public static final String DEVICETYPE = "devicetype";
    public static final String VERSION = "version";
    public static final String USER_AGENT = "User-Agent";
    public static final String SOURCE = "source";
    public static final String IDFA = "idfa";

    /**
     * A new object is built on each call, so the uk reflects the user's current login state at
     * that moment.
     */
    public static RequestParams getPublicParams(String uri) {
        RequestParams params = new RequestParams(uri);

        // 添加Header参数
        params.addHeader(UK, User.getInstance().getUk());
        params.addHeader(DEVICEID, AndroidUtils.getDeviceId(WomaiwopaiApp.getApp()));
        // For example, release "13", manufacturer "M", build "B" and version name "1.0" give
        // "(Linux; Android 13; M Build/B) CustomerUserAgent:ExampleAppAndroid
        // AppInfo-(auction-android/13/1.0)".
        params.addHeader(
                USER_AGENT,
                String.format("(Linux; Android %s; %s Build/%s) %s(%s/%s/%s)",
                        android.os.Build.VERSION.RELEASE,
                        Build.MANUFACTURER,
                        Build.ID,
                        "CustomerUserAgent:ExampleAppAndroid AppInfo-",
                        "auction-android",
                        android.os.Build.VERSION.RELEASE,
                        UtilsSystemAndroid
                                .getVersionName(WomaiwopaiApp.getApp())));
        // 添加Post参数
        params.addBodyParameter(VERSION, AndroidUtils.getAppVersion(WomaiwopaiApp.getApp()));
        params.addBodyParameter(DEVICETYPE, Config.DEVICE_TYPE);
        params.addBodyParameter(SOURCE, HttpConfig.SOURCE);
        // The "idfa" field carries whatever string is cached under the key "imei".
        params.addBodyParameter(IDFA, UtilsCache.getInstance().getString("imei"));
        params.addBodyParameter(SOURCE, HttpConfig.SOURCE);

        return params;
    }
}
