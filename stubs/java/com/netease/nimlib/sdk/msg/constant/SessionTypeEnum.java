package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for the NetEase NIM SDK's session kinds: the app only opens one-to-one sessions.
 */
public enum SessionTypeEnum {
    P2P
}
