package com.tencent.smtt.sdk;

import android.content.Context;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Stand-in for the Tencent X5 browser engine's WebView: a frame holding a platform
 * android.webkit.WebView (its only child) that does the loading; the X5 clients are called from
 * the platform ones. There is no X5 extension, so getX5WebViewExtension answers null.
 */
public class WebView extends FrameLayout {

    private final android.webkit.WebView webView;
    private final WebSettings settings;
    private WebViewClient webViewClient;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        webView = new android.webkit.WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new WebSettings(webView.getSettings());
        webView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return webViewClient != null && webViewClient.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                if (webViewClient != null) {
                    webViewClient.onPageFinished(WebView.this, url);
                }
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view, SslErrorHandler handler, SslError error) {
                if (webViewClient != null) {
                    webViewClient.onReceivedSslError(WebView.this,
                            new com.tencent.smtt.export.external.interfaces.SslErrorHandler(handler),
                            new com.tencent.smtt.export.external.interfaces.SslError());
                } else {
                    handler.cancel();
                }
            }
        });
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        webView.loadUrl(url, additionalHttpHeaders);
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void setWebViewClient(WebViewClient client) {
        webViewClient = client;
    }

    /**
     * The one chrome callback the app uses (application-cache quota) has no platform
     * counterpart, so the client is not called.
     */
    public void setWebChromeClient(WebChromeClient client) {
    }

    public void stopLoading() {
        webView.stopLoading();
    }

    public void destroy() {
        removeView(webView);
        webView.destroy();
    }

    public IX5WebViewExtension getX5WebViewExtension() {
        return null;
    }

    /**
     * Stand-in for the X5 engine's extra view controls.
     */
    public interface IX5WebViewExtension {
        void setScrollBarFadingEnabled(boolean enabled);
    }
}
