package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the old WeChat SDK's shared web page: its address.
 */
public class WXWebpageObject {
    public String webpageUrl;
}
