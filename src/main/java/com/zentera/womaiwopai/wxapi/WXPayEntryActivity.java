/*
 * Shows the screen that follows a WeChat payment. The WeChat SDK passes the payment result through
 * handleIntent to onResp. On success, onResp asks PaySuccessProxy for tips on the order id kept in
 * shared preferences, and onResponse fills in the title, coupon rows, price and icon from the
 * returned model. The share button opens a popup whose items either send the order's share page to
 * WeChat or copy its address, both built from mBean. Leaving by back, by the head bar's right
 * button or by the complete text broadcasts ORDER_PAY__SUCCESS before the activity finishes.
 */
package com.zentera.womaiwopai.wxapi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obsadex.frame.utils.UtilsToast;
import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.BaseActivity;
import com.zentera.womaiwopai.common.activity.detail.widget.share.SharePopupWindow;
import com.zentera.womaiwopai.common.model.PaySuccessModel;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.pay.proxy.PaySuccessProxy;
import com.zentera.womaiwopai.utils.ImageLoader;
import com.zentera.womaiwopai.utils.notify.DataChangeNotification;
import com.zentera.womaiwopai.utils.notify.IssueKey;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * @Description: 微信支付成功页面
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener {
    /**
     * Created in onCreate with the payment app id and reused by onNewIntent, so it must exist
     * before a second intent arrives.
     */
    private IWXAPI api;
    private TextView pay_success_complate;
    private Button pay_success_btn;
    private LinearLayout pay_success_parent_layout;
    private TextView pay_success_title;
    private ImageView pay_success_icon;
    private TextView pay_success_yhj;
    private LinearLayout pay_success_layout;
    private TextView pay_success_yhj_1;
    private PaySuccessProxy mProxy;
    /**
     * Flags that let only one " | " separator into each coupon row; each is set false after its
     * separator is written.
     */
    boolean isAppend = true;
    boolean isAppend_1 = true;
    /**
     * Set from the pay_success response; the share handlers return early while it is still null.
     */
    private PaySuccessModel mBean;
    private TextView pay_success_price;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        WmwpHeadBar headBar = (WmwpHeadBar) findViewById(R.id.pay_success_headbar);
        headBar.setTitle("支付成功");
        headBar.setOnRightBtnClick(new WmwpHeadBar.IOnRightButtonClickListener() {
            @Override
            public void onRightButtonClick(View v) {
                intentActivity();
            }
        });
        TextView tvbzj = (TextView) findViewById(R.id.baozhengjing_id);
        pay_success_parent_layout = (LinearLayout)findViewById(R.id.pay_success_parent_layout);
        pay_success_title = (TextView) findViewById(R.id.pay_success_title);
        pay_success_icon = (ImageView) findViewById(R.id.pay_success_icon);
        pay_success_yhj = (TextView) findViewById(R.id.pay_success_yhj);
        pay_success_btn = (Button) findViewById(R.id.pay_success_btn);
        pay_success_layout = (LinearLayout) findViewById(R.id.pay_success_layout);
        pay_success_yhj_1 = (TextView) findViewById(R.id.pay_success_yhj_1);
        pay_success_complate = (TextView) findViewById(R.id.pay_success_complate);
        pay_success_price = (TextView)findViewById(R.id.pay_success_price);
        pay_success_btn.setOnClickListener(this);
        pay_success_complate.setOnClickListener(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_PAY_APP_ID");
        // Hands the launching intent to the SDK so that onResp can fire for the payment result.
        api.handleIntent(getIntent(), this);

        // When the stored isBaozhengjing item equals "2", the screen only broadcasts
        // BAOZHENGJING_SUCCESS and closes, without waiting to show any tips.
        String isBaozhengjing = SharedPreferencesManager.getSharedPreferencesItemValue("isBaozhengjing", "isBaozhengjing");
        if ("2".equals(isBaozhengjing)) {
            DataChangeNotification.getInstance().notifyDataChanged(IssueKey.BAOZHENGJING_SUCCESS);
            finish();
        }
    }
    @Override
    public void onBackPressed() {
        // super finishes the activity as usual; intentActivity still runs afterwards, so the
        // ORDER_PAY__SUCCESS broadcast is not lost on back.
        super.onBackPressed();
        intentActivity();
    }
    /**
     * Shared exit path for back, the head bar button and the complete text: listeners are told the
     * order payment succeeded, then the screen closes.
     */
    private void intentActivity() {
        DataChangeNotification.getInstance().notifyDataChanged(IssueKey.ORDER_PAY__SUCCESS);
        finish();
    }
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.pay_success_btn){
            showSharePopUp(v);
        }else if(v.getId() == R.id.pay_success_complate){
            intentActivity();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, and handleIntent lets WeChat deliver a response to an
        // instance that is already running.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * Only errCode 0 leads to a server request; every other errCode of a type 5 response shows a
     * toast and closes. Responses of any other type are ignored and the screen stays open.
     */
    @Override
    public void onResp(BaseResp resp) {
        Log.i("TAG", "onPayFinish, errCode = " + resp.errCode);
        // 5: 微信支付结果
        if (resp.getType() == 5) {
            if (resp.errCode == 0) {//支付成功
                httpRequest();
            } else if (resp.errCode == -1) {  //错误
                UtilsToast.showToast("错误码"+resp.errCode);
                finish();
            } else if (resp.errCode == -2) { //用户取消
                UtilsToast.showToast("取消支付，错误码"+resp.errCode);
                finish();
            }else{
                UtilsToast.showToast("支付失败，其他错误");
                finish();
            }
        }
    }
    private void httpRequest() {
        // The order id comes from preferences rather than from the response; the proxy replies
        // through getProxyCallbackHandler into onResponse.
        String orderid = SharedPreferencesManager.getSharedPreferencesItemValue("orderId", "orderId");
        mProxy = new PaySuccessProxy(getProxyCallbackHandler(), this);
        mProxy.requestPaySuccessTips(orderid);
    }

    @Override
    protected void onResponse(ProxyEntity proxyEntity) {
        super.onResponse(proxyEntity);
        String action = proxyEntity.getAction();

        // On a nonzero error code the payload is treated as a message string; when it is empty or
        // null, the generic http_error_tips text is shown instead.
        if (proxyEntity.getErrorCode() != 0) {
            String obj = (String) proxyEntity.getData();
            if(obj != null && !TextUtils.isEmpty(obj)){
                UtilsToast.showToast(obj);
            }else{
                UtilsToast.showToast(getResources().getString(R.string.http_error_tips));
            }

        } else if ("pay_success".equals(action)) {
            StringBuffer stringTitle = new StringBuffer();
            StringBuffer stringYHJ = new StringBuffer();
            StringBuffer stringYHJ_1 = new StringBuffer();
            mBean = (PaySuccessModel) proxyEntity.getData();
            if (mBean != null && mBean.getMsg() != null) {
                // Each message line is followed by a newline, so two lines "a","b" become
                // "a\nb\n".
                for(String mMessage:mBean.getMsg()){
                    stringTitle.append(mMessage);
                    stringTitle.append("\n");
                }
            }

            // The whole tips block, including title and price, is shown only when at least one
            // coupon exists; with none it is hidden even if messages arrived.
            if (mBean != null &&  mBean.getCoupons() != null && mBean.getCoupons().size()>0) {
                // 前两张优惠券显示在第一行，第三、四张显示在第二行
                for (int i = 0; i < mBean.getCoupons().size(); i++) {
                    // Worked case with 4 coupons: i=0 gives "c0 | ", i=1 gives "c0 | c1", i=2
                    // shows the second row and gives "c2 | ", i=3 gives "c2 | c3". With 3 coupons
                    // the size check skips the separator, so the second row is just "c2". Coupons
                    // past index 3 are ignored.
                    if (i >= 2 && i <= 3) {
                        pay_success_layout.setVisibility(View.VISIBLE);

                        stringYHJ_1.append(mBean.getCoupons().get(i));
                        if (mBean.getCoupons().size() != 3) {
                            if (isAppend) {
                                stringYHJ_1.append(" | ");
                            }
                            isAppend = false;
                        }
                    } else if (i < 2) {
                        stringYHJ.append(mBean.getCoupons().get(i));
                        // The size check keeps a lone coupon from getting a trailing separator: 1
                        // coupon yields "c0".
                        if (isAppend_1 && mBean.getCoupons().size() > 1) {
                            stringYHJ.append(" | ");
                            isAppend_1 = false;
                        }
                    }
                }
                pay_success_price.setText(mBean.getPayPriceStr());
                pay_success_parent_layout.setVisibility(View.VISIBLE);
                pay_success_title.setText(stringTitle.toString());
                pay_success_yhj.setText(stringYHJ.toString());
                pay_success_yhj_1.setText(stringYHJ_1.toString());
            }else{
                pay_success_parent_layout.setVisibility(View.GONE);
            }
            if (mBean != null) {
                // The icon loads whenever a model arrived, even when the coupon block stays
                // hidden.
                ImageLoader.load(getApplicationContext(), mBean.getPic(), pay_success_icon);
            }
        }

    }

    SharePopupWindow sharePopupWindow=null;
    private void showSharePopUp(View view){
        // A new popup is built only when none is showing, so repeated taps do not stack popups.
        if(sharePopupWindow==null || !sharePopupWindow.isShowing()) {
            sharePopupWindow = new SharePopupWindow(this , false);
            sharePopupWindow.setOnShareClick(this.mOnShareClickListener);
            // Restores full window opacity on dismiss, undoing the 0.4 dimming set just below.
            sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams v = getWindow().getAttributes();
                    v.alpha = 1f;
                    getWindow().setAttributes(v);
                }
            });
            WindowManager.LayoutParams v = getWindow().getAttributes();
            v.alpha = 0.4f;
            getWindow().setAttributes(v);
            sharePopupWindow.showAtLocation(view , Gravity.BOTTOM, 0, 0);
        }
    }
    private SharePopupWindow.OnShareClick mOnShareClickListener = new SharePopupWindow.OnShareClick() {

        @Override
        public void setOnShareItemClick(View view, int position) {
            // 0: 微信好友，1: 朋友圈，2: 复制链接
            if(mBean == null){
                return;
            }
            // Positions 0 and 1 go to sharedToWeixin, which maps 0 to chat and anything else to
            // timeline; position 2 copies the link, and other values do nothing.
            if(position <= 1){
                sharedToWeixin(position);
            }else if(position == 2){
                copyShareUrl();
            }
        }

        @Override
        public void setOnShareCancle() {
        }
    };
    private void sharedToWeixin(int position){

        // A separate API instance registered under the share app id is used here, distinct from
        // the payment instance in the field.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_SHARE_APP_ID");
        api.registerApp("YOUR_WX_SHARE_APP_ID");

        //初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        // The page address is built from the order id, so it depends on mBean, which the caller
        // has already checked for null.
        webpage.webpageUrl = "http://auction.shop.example/couponpage/ordershare/"+mBean.getOrderid()+".html";
        //用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = mBean.getSharetitle();
        msg.description = mBean.getSharedetail();
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
        msg.setThumbImage(thumb);
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current millisecond time serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis()); //transaction字段用于唯一标识一个请求
        req.message = msg;
        // Position 0 selects the chat session scene; position 1 selects the timeline.
        req.scene =  (position == 0)
                ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline;
        //调用api接口发送数据到微信
        api.sendReq(req);
        // The popup closes once the request has been handed to the SDK.
        if(sharePopupWindow!=null && sharePopupWindow.isShowing()){
            sharePopupWindow.dismiss();
        }
    }
    private void copyShareUrl(){
        //复制内容到剪切板中
        ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the same order page address that sharedToWeixin sends, using the text-based
        // ClipboardManager.
        cm.setText("http://auction.shop.example/couponpage/ordershare/"+mBean.getOrderid()+".html");
        UtilsToast.showToast("已复制链接到剪切板");
        if(sharePopupWindow!=null && sharePopupWindow.isShowing()){
            sharePopupWindow.dismiss();
        }
    }
}
