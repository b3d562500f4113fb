/*
 * Gson fills both fields from the JSON keys code and message; a key missing from the reply leaves
 * its field null.
 */
package com.obsadex.frame.net.biz;

import com.google.gson.annotations.SerializedName;

/**
 * 接口返回基类: every reply carries "code" and "message".
 */
public class BaseResult {

    @SerializedName("code")
    private String mCode;

    @SerializedName("message")
    private String mMessage;

    public String getmCode() {
        return mCode;
    }

    public void setmCode(String mCode) {
        this.mCode = mCode;
    }

    public String getmMessage() {
        return mMessage;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }
}
