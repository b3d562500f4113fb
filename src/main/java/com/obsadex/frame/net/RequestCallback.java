/*
 * Callback for a request; success and failure both deliver the same result type.
 */
package com.obsadex.frame.net;

/**
 * 接口请求回调
 */
public interface RequestCallback<R> {

    void onRequestSuccess(R result);

    void onRequestFailure(R result);
}
