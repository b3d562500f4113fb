package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the Tencent X5 browser engine's answer handle for a certificate error; it answers
 * through the platform WebView's handle.
 */
public class SslErrorHandler {
    private final android.webkit.SslErrorHandler handler;

    public SslErrorHandler(android.webkit.SslErrorHandler handler) {
        this.handler = handler;
    }

    public void cancel() {
        handler.cancel();
    }
}
