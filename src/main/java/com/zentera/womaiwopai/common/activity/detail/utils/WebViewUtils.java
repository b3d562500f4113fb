/*
 * Helpers for WebView pages: one appends an app marker to the user-agent string, and the rest test
 * URL strings for fixed path fragments. The URL checks are plain case-sensitive substring
 * searches, and the single-URL ones throw a NullPointerException for a null URL.
 */
package com.zentera.womaiwopai.common.activity.detail.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.obsadex.frame.utils.SysoutUtils;
import com.obsadex.frame.utils.UtilsSystemAndroid;

import java.util.ArrayList;

public class WebViewUtils {
    /**
     * 添加UA标识
     * pm-agent-android/系统版本/应用版本号
     */
    public static String getWebViewSetUserAgent(WebView mWebView, Context context) {
        // Only builds the string; the caller must pass the result to setUserAgentString. Once the
        // marked string has been applied, the contains check keeps later calls from appending the
        // marker twice.
        String ua = mWebView.getSettings().getUserAgentString();
        if (!ua.contains("CustomerUserAgent")) {
            ua += " CustomerUserAgent:ZenteraDistributionSeller-Android AppInfo-(pm-agent-android/" + Build.VERSION.RELEASE + "/" + UtilsSystemAndroid.getVersionName(context) + ")";
            SysoutUtils.out("userAgent " + ua);
        }
        return ua;
    }

    public static boolean isLoginUrl(String rUrl) {
        // Matches anywhere in the string, query included; for example, a URL ending in
        // /m/user/login?from=cart returns true.
        return rUrl.indexOf("user/login") >= 0;
    }

    public static boolean isGetukUrl(String rUrl) {
        return rUrl.indexOf("/user/getuk") >= 0;
    }

    //是否为找货页面地址
    public static boolean isGotoFindGoods(String rUrl) {
        return rUrl.indexOf("/cfindgoods") >= 0;
    }
    //地址中是否包含商品路径
    public static boolean isExistGoodsID(String rUrl) {
        return rUrl.indexOf("/item/") >= 0;
    }

    //检查安全域名
    public static boolean isSecurityUrl(ArrayList<String> guardUrls) {
        boolean rb = false;
        String rUrl = null;
        for (int index = 0; index < guardUrls.size(); index++) {
            rUrl = guardUrls.get(index);
            if (rUrl.indexOf(rUrl) >= 0) {
                rb = true;
                break;
            }
        }
        return rb;
    }
}
