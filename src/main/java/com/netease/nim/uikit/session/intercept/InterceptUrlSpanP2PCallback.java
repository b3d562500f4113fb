/*
 * Has the same single-method link callback shape as InterceptUrlSpanCallback, but is declared as a
 * distinct type.
 */
package com.netease.nim.uikit.session.intercept;

/**
 * 消息点击链接回调
 */
public interface InterceptUrlSpanP2PCallback {
    void onInterceptUrl(String url);
}
