package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK's answer base: the kind of request answered (getType; 5 is a
 * payment), the error code and, for a sign-in, the user's open id.
 */
public abstract class BaseResp {

    public int errCode;
    public String openId;

    public abstract int getType();

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
