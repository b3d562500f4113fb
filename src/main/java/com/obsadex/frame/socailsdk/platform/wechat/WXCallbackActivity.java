/*
 * Handles WeChat SDK callbacks. On creation and on each new intent, it gets the WEIXIN handler
 * from SocialApi, sets it up with the WEIXIN platform config, and passes the intent to that
 * handler's WX API with this activity as the listener. The resulting onReq and onResp calls are
 * forwarded to the handler's event handler, and then the activity finishes.
 */
package com.obsadex.frame.socailsdk.platform.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obsadex.frame.socailsdk.SocialApi;
import com.obsadex.frame.socailsdk.config.PlatformConfig;
import com.obsadex.frame.socailsdk.config.PlatformIssue;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调请求响应类
 * 
 * 客户端需要继承此类并在manifest中进行注册
 */
public abstract class WXCallbackActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * This is assigned in both onCreate and onNewIntent and stays null until then, which is why
	 * onResp and onReq check it.
	 */
	protected WXHandler mWXHandler = null;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		SocialApi socialApi = SocialApi.get(getApplicationContext());
		// The cast requires the handler registered for WEIXIN to be a WXHandler; any other type
		// throws ClassCastException here.
		mWXHandler = (WXHandler) socialApi.getSSOHandler(PlatformIssue.WEIXIN);
		mWXHandler.onCreate(getApplicationContext(), PlatformConfig.getPlatformConfig(PlatformIssue.WEIXIN));
		mWXHandler.getWXApi().handleIntent(getIntent(), this);
    }

	@Override
	protected final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		SocialApi socialApi = SocialApi.get(getApplicationContext());
		mWXHandler = (WXHandler) socialApi.getSSOHandler(PlatformIssue.WEIXIN);
		mWXHandler.onCreate(getApplicationContext(), PlatformConfig.getPlatformConfig(PlatformIssue.WEIXIN));
		mWXHandler.getWXApi().handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		if (null != mWXHandler && null != resp) {
			// Exceptions from the event handler are printed and swallowed, so finish below still
			// runs.
			try {
				mWXHandler.getWXEventHandler().onResp(resp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// This runs whether or not a response was forwarded, so the activity closes after every
		// response.
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
		if (null != mWXHandler) {
			mWXHandler.getWXEventHandler().onReq(req);
		}
		finish();
	}
}
