/*
 * Helpers for the app's web views. They build extra request headers carrying the user's uk and the
 * device id, tag the user agent with the platform and app version, and classify URLs by substring
 * tests.
 */
package com.zentera.womaiwopai.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.obsadex.frame.utils.UtilsSystemAndroid;
import com.zentera.womaiwopai.WomaiwopaiApp;
import com.zentera.womaiwopai.common.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WebViewUtils {
    /**
     * 构造http header
     */
    public static Map<String, String> getHttpHeader() {
        // A new map is built on each call, so the values reflect the current user and callers may
        // modify the map.
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("uk", User.getInstance().getUk());
        extraHeaders.put("deviceid", AndroidUtils.getDeviceId(WomaiwopaiApp.getApp()));
        return extraHeaders;
    }

    /**
     * 获取参数的userAgent
     */
    public static String getWebViewSetUserAgent(MyX5WebView webView, Context context) {
        String userAgent = webView.getSettings().getUserAgentString();
        // The marker check stops the suffix from being appended a second time when an already
        // tagged agent string is passed back in.
        if (userAgent.contains("CustomUserAgent")) {
            return userAgent;
        } else {
            System.out.println("CustomUserAgent" + userAgent
                    + " CustomUserAgent:ZenteraArtAndroid AppInfo-(auction-android/"
                    + Build.VERSION.RELEASE + "/" + UtilsSystemAndroid.getVersionName(context)
                    + ")");
            // The result is the current agent followed by " CustomUserAgent:ZenteraArtAndroid
            // AppInfo-(auction-android/<Android release>/<app version name>)", with the version
            // name taken from UtilsSystemAndroid.getVersionName.
            return userAgent + " CustomUserAgent:ZenteraArtAndroid AppInfo-(auction-android/"
                    + Build.VERSION.RELEASE + "/" + UtilsSystemAndroid.getVersionName(context)
                    + ")";
        }
    }
    /**
     * Same logic as the overload above, but for the platform android.webkit.WebView.
     */
    public static String getWebViewSetUserAgent(WebView webView, Context context) {
        String userAgent = webView.getSettings().getUserAgentString();
        if (userAgent.contains("CustomUserAgent")) {
            return userAgent;
        } else {
            System.out.println("CustomUserAgent" + userAgent
                    + " CustomUserAgent:ZenteraArtAndroid AppInfo-(auction-android/"
                    + Build.VERSION.RELEASE + "/" + UtilsSystemAndroid.getVersionName(context)
                    + ")");
            return userAgent + " CustomUserAgent:ZenteraArtAndroid AppInfo-(auction-android/"
                    + Build.VERSION.RELEASE + "/" + UtilsSystemAndroid.getVersionName(context)
                    + ")";
        }
    }
    //判断当前的url地址是不是登录url 包含user/login 为true
    public static boolean isLoginUrl(String url) {
        // The substring can match anywhere, including the query string, and without a leading
        // slash it also matches text like "appuser/login". A null url throws NullPointerException.
        return url.indexOf("user/login") >= 0;
    }

    //判断当前的url地址是不是获取uk的url 包含/user/getuk 为true
    public static boolean isGetukUrl(String url) {
        return url.indexOf("/user/getuk") >= 0;
    }

    //url中是否包含 /cfindgoods
    public static boolean isGotoFindGoods(String url) {
        return url.indexOf("/cfindgoods") >= 0;
    }
    //url中是否包指定url   /item/  判断商品id的
    public static boolean isExistGoodsID(String url) {
        // Only tests that "/item/" appears in the URL; no id is extracted or checked.
        return url.indexOf("/item/") >= 0;
    }

    //数组不为空时为true
    public static boolean isSecurityUrl(ArrayList<String> arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            String url = arrayList.get(i);
            if (url.indexOf(url) >= 0) {
                return true;
            }
        }
        return false;
    }
}
