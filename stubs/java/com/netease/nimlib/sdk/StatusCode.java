package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase NIM SDK's online status: only the states the app reads.
 */
public enum StatusCode {
    UNLOGIN,
    LOGINED
}
