package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK's request base (share, sign-in, pay), which no registry
 * serves: a request carries a transaction id the answer is matched by.
 */
public abstract class BaseReq {
    public String transaction;
}
