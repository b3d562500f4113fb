package com.zentera.womaiwopai.common.proxy;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Base of the proxies: a request's outcome goes back to the screen's handler as a Message
 * whose obj is the ProxyEntity.
 */
public class BaseProxy {
    private Handler mHandler;
    protected Context mContext;

    public BaseProxy(Handler handler) {
        mHandler = handler;
    }

    public BaseProxy(Handler handler, Context context) {
        mHandler = handler;
        mContext = context;
    }

    protected void callback(ProxyEntity entity) {
        if (mHandler == null) {
            return;
        }
        Message msg = mHandler.obtainMessage();
        msg.obj = entity;
        mHandler.sendMessage(msg);
    }
}
