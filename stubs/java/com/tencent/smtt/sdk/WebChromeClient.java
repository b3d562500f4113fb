package com.tencent.smtt.sdk;

/**
 * Stand-in for the Tencent X5 browser engine's browser-chrome callbacks. The platform WebView
 * under the stand-in has no application cache, so the quota callback is never made.
 */
public class WebChromeClient {

    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        quotaUpdater.updateQuota(quota);
    }
}
