package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase NIM SDK's result callback of an asynchronous request.
 */
public interface RequestCallback<T> {

    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
