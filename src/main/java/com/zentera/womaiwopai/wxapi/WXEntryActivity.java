/*
 * Activity the WeChat SDK opens to deliver a share result. onCreate shows its layout and creates
 * the API object. If WeChat is installed, handleIntent passes the launching intent to this class,
 * which then receives onReq or onResp. onResp toasts the outcome, records the openId and reports
 * the share on success, and then finishes the activity.
 */
package com.zentera.womaiwopai.wxapi;

import android.os.Bundle;
import android.util.Log;

import com.obsadex.frame.utils.UtilsToast;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.BaseActivity;
import com.zentera.womaiwopai.common.model.WeiXinDataManager;
import com.zentera.womaiwopai.common.proxy.WeiXinShareProxy;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI mApi;
    private WeiXinShareProxy mProxy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("TAG", "WXEntryActivity onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_entry);
        initData();
    }

    private void initData(){
        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        if (mApi.isWXAppInstalled()){
            mApi.handleIntent(getIntent(), this);
        }else {
            // In this branch handleIntent is not called, so onResp does not run and nothing here
            // finishes the activity.
            UtilsToast.showToast("未安装微信客户端，请先安装微信客户端。");
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.d("TAG", "WXEntryActivity onReq");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("TAG", "WXEntryActivity onResp");

        String result = "";
        switch (baseResp.errCode){
            case BaseResp.ErrCode.ERR_OK://分享成功
                result = "分享成功";
                WeiXinDataManager.getInstance().setOpenId(baseResp.openId);
                // The proxy is built on the first success and reused for later responses in this
                // activity.
                if (mProxy == null) {
                    mProxy = new WeiXinShareProxy(getProxyCallbackHandler(), this);
                }
                mProxy.uploadShareResult();
                break;


            case BaseResp.ErrCode.ERR_USER_CANCEL: //分享取消
                    result = "分享取消";
                break;

            case BaseResp.ErrCode.ERR_AUTH_DENIED: //微信拒绝
                result = "分享被拒绝";
                break;

            default:
                result = "分享返回";
                break;
        }
        UtilsToast.showToast(result);

        // This runs for every error code, so each response closes the activity after its toast.
        finish();
    }
}
