/*
 * Web view client for the Tencent smtt WebView that refuses to load any page whose connection
 * reports an SSL certificate error.
 */
package com.zentera.womaiwopai.utils;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class CustomWebViewClient extends WebViewClient {
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
        // Cancels the request, as the default handling does.
        handler.cancel();
    }
}
