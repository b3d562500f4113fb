/*
 * Declares the callback that receives the URL of a link tapped in a chat message.
 */
package com.netease.nim.uikit.session.intercept;

/**
 * 消息点击链接回调
 */
public interface InterceptUrlSpanCallback {
    void onInterceptUrl(String url);
}
