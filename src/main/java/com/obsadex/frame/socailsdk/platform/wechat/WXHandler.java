/*
 * Wraps the WeChat SDK for one app id. onCreate builds the IWXAPI and registers the id with it,
 * and only after that does getWXApi return something usable. Requests and responses that WeChat
 * sends back go to the shared event handler, which only logs them.
 */
package com.obsadex.frame.socailsdk.platform.wechat;

import android.content.Context;

import com.obsadex.frame.socailsdk.config.PlatformConfig;
import com.obsadex.frame.socailsdk.platform.SSOHandler;
import com.obsadex.frame.utils.SysoutUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信平台处理: holds the WeChat api registered with the configured app id, and what is done with
 * the requests and responses WeChat sends back.
 */
public class WXHandler extends SSOHandler {

    /**
     * Null until onCreate runs, so getWXApi returns null before then.
     */
    private IWXAPI mWXApi;

    /**
     * A single instance per WXHandler, handed to every caller that passes WeChat callbacks to the
     * SDK.
     */
    private IWXAPIEventHandler mEventHandler = new IWXAPIEventHandler() {
        @Override
        public void onReq(BaseReq req) {
            SysoutUtils.out("wx-req----------" + req);
        }

        @Override
        public void onResp(BaseResp resp) {
            SysoutUtils.out("wx-resp----------type:" + resp.getType() + " errCode:" + resp.errCode);
        }
    };

    @Override
    public void onCreate(Context context, PlatformConfig.Platform config) {
        mWXApi = WXAPIFactory.createWXAPI(context, config.appId);
        mWXApi.registerApp(config.appId);
    }

    public IWXAPI getWXApi() {
        return mWXApi;
    }

    public IWXAPIEventHandler getWXEventHandler() {
        return mEventHandler;
    }
}
