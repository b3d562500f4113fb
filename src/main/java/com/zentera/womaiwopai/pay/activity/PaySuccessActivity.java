/*
 * Shows the result after an order is paid. The order id from the intent extra "value" is sent to
 * PaySuccessProxy, and the "pay_success" reply fills up to four coupon names on two lines and up
 * to two message lines. The message text is sized by screen height. The share button opens a
 * SharePopupWindow and dims the window; its choices send the order's share page to WeChat (chat or
 * timeline) or copy the link. The completion button and back both broadcast ORDER_PAY__SUCCESS and
 * finish.
 */
package com.zentera.womaiwopai.pay.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import com.zentera.womaiwopai.common.activity.BaseNoflowActivity;
import com.zentera.womaiwopai.common.activity.detail.widget.share.SharePopupWindow;
import com.zentera.womaiwopai.common.model.PaySuccessModel;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.pay.proxy.PaySuccessProxy;
import com.zentera.womaiwopai.utils.SceenMannage;
import com.zentera.womaiwopai.utils.notify.DataChangeNotification;
import com.zentera.womaiwopai.utils.notify.IssueKey;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 支付成功
 */

public class PaySuccessActivity extends BaseNoflowActivity implements View.OnClickListener

{

    private ImageView pay_success_icon;
    private TextView pay_success_title;
    private TextView pay_success_price;
    private TextView pay_success_desc;
    private TextView pay_success_yhj;
    private TextView pay_success_yhj_1;
    private TextView pay_success_complate;
    private Button pay_success_btn;
    private LinearLayout pay_success_layout;
    private LinearLayout pay_success_parent_layout;

    private PaySuccessProxy mProxy;
    /**
     * Null until a successful "pay_success" reply; both share actions return early while it is
     * null.
     */
    private PaySuccessModel mBean;
    private String tag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        initView();
        httpRequest();
    }

    private void initView() {
        tag = getIntent().getStringExtra("tag");
        WmwpHeadBar headBar = (WmwpHeadBar) findViewById(R.id.pay_success_headbar);
        headBar.setTitle("支付成功");
        pay_success_parent_layout = (LinearLayout) findViewById(R.id.pay_success_parent_layout);
        pay_success_title = (TextView) findViewById(R.id.pay_success_title);
        pay_success_price = (TextView) findViewById(R.id.pay_success_price);
        pay_success_desc = (TextView) findViewById(R.id.pay_success_desc);
        pay_success_icon = (ImageView) findViewById(R.id.pay_success_icon);
        pay_success_yhj = (TextView) findViewById(R.id.pay_success_yhj);
        pay_success_btn = (Button) findViewById(R.id.pay_success_btn);
        pay_success_layout = (LinearLayout) findViewById(R.id.pay_success_layout);
        pay_success_yhj_1 = (TextView) findViewById(R.id.pay_success_yhj_1);
        pay_success_complate = (TextView) findViewById(R.id.pay_success_complate);
        pay_success_btn.setOnClickListener(this);

        pay_success_complate.setOnClickListener(this);
    }

    private void httpRequest() {
        mProxy = new PaySuccessProxy(getProxyCallbackHandler(), this);
        // The "value" extra is the order id whose success tips, coupons and share data are
        // fetched.
        mProxy.requestPaySuccessTips(getIntent().getStringExtra("value"));

    }

    /**
     * Lets listeners refresh order state through ORDER_PAY__SUCCESS, then closes the screen.
     */
    private void intentActivity() {
        DataChangeNotification.getInstance().notifyDataChanged(IssueKey.ORDER_PAY__SUCCESS);
        finish();
    }

    @Override
    protected void onResponse(ProxyEntity v) {
        super.onResponse(v);
        String action = v.getAction();
        if (v.getErrorCode() != 0) {
            String msg = (String) v.getData();
            if (msg != null && !TextUtils.isEmpty(msg)) {
                UtilsToast.showToast(msg);
            } else {
                UtilsToast.showToast(getResources().getString(R.string.http_error_tips));
            }
        } else if ("pay_success".equals(action)) {
            // The first buffer holds coupons 0 and 1 and the second holds coupons 2 and 3; any
            // coupons after index 3 are not shown.
            StringBuffer stringYHJ = new StringBuffer();
            StringBuffer stringYHJ_1 = new StringBuffer();
            mBean = (PaySuccessModel) v.getData();

            // Example: for coupons [A, B, C], i=0 adds "A | " and clears isAppend_1, i=1 adds "B",
            // and i=2 shows the second row with "C" alone, giving "A | B" and "C".
            if(mBean != null  && mBean.getCoupons() != null && mBean.getCoupons().size() > 0){
                for (int i = 0; i < mBean.getCoupons().size(); i++) {
                    // Indices 2 and 3 go to the second row, which appears only when a third coupon
                    // exists.
                    if (i >= 2 && i <= 3) {
                        pay_success_layout.setVisibility(View.VISIBLE);
                        stringYHJ_1.append(mBean.getCoupons().get(i));
                        // With exactly three coupons no separator is added; with four, "C | D" is
                        // produced because isAppend is cleared after the first separator.
                        if (mBean.getCoupons().size() == 3) {
                        } else {
                            if (isAppend) {
                                stringYHJ_1.append(" | ");
                            }
                            isAppend = false;
                        }
                    } else if (i < 2) {
                        stringYHJ.append(mBean.getCoupons().get(i));

                        // The separator goes in only once, right after coupon 0, and only when
                        // there is a second coupon.
                        if (isAppend_1 && mBean.getCoupons().size() > 1) {
                            stringYHJ.append(" | ");
                            isAppend_1 = false;
                        }
                    }
                }
                pay_success_parent_layout.setVisibility(View.VISIBLE);
                pay_success_yhj.setText(stringYHJ.toString());
                pay_success_yhj_1.setText(stringYHJ_1.toString());
            }else{
                // A missing bean or an empty coupon list hides the whole coupon block.
                pay_success_parent_layout.setVisibility(View.GONE);
            }

            // The price and description views are made invisible rather than gone, so the layout
            // keeps their space.
            if (mBean == null || mBean.getMsg() == null || mBean.getMsg().size() == 0) {
                pay_success_price.setVisibility(View.INVISIBLE);
                pay_success_desc.setVisibility(View.INVISIBLE);
            } else {
                setSuccessTips();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pay_success_btn) {
            showSharePopUp(v);
        } else if (v.getId() == R.id.pay_success_complate) {
            intentActivity();
        }
    }

    private void showSharePopUp(View v) {
        // A new popup is built only when none is showing, so a second tap while it is open does
        // nothing.
        if (sharePopupWindow == null || !sharePopupWindow.isShowing()) {
            sharePopupWindow = new SharePopupWindow(this, false);
            sharePopupWindow.setOnShareClick(mOnShareClickListener);
            sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Restores full window opacity when the popup closes, undoing the 0.4 dimming
                    // set below.
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.4f;
            getWindow().setAttributes(params);
            sharePopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }


    private SharePopupWindow.OnShareClick mOnShareClickListener = new SharePopupWindow.OnShareClick() {

        @Override
        public void setOnShareItemClick(View v, int tag) {
            // Values up to 1 go to WeChat (0 is a chat, anything else is the timeline), 2 copies
            // the link, and other values do nothing.
            if (tag <= 1) {
                sharedToWeixin(tag);
            } else if (tag == 2) {
                copyShareUrl();
            }


        }

        @Override
        public void setOnShareCancle() {

        }
    };

    private void sharedToWeixin(int tag) {
        if (mBean == null) {
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // The app id is registered with the WeChat API before the request is sent.
        api.registerApp("YOUR_WX_APP_ID");

        WXWebpageObject webpage = new WXWebpageObject();
        // The share page URL is built from the order id; copyShareUrl builds the same URL.
        webpage.webpageUrl = "http://shop.example/couponpage/ordershare/" + mBean.getOrderid() + ".html";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = mBean.getSharetitle();
        msg.description = mBean.getSharedetail();
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
        msg.setThumbImage(thumb);


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id that identifies this
        // request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // tag 0 sends to a chat session; otherwise the share goes to the WeChat timeline.
        req.scene = tag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;   //WXSceneTimeline咱朋友圈WXSceneSession发送给好友
        api.sendReq(req);
        if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
            sharePopupWindow.dismiss();
        }
    }


    /**
     * 复制分享链接到粘贴板
     */
    @SuppressWarnings("deprecation")
    private void copyShareUrl() {
        if (mBean == null) {
            return;
        }
        // Uses the older android.text ClipboardManager, which is why deprecation warnings are
        // suppressed.
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText("http://shop.example/couponpage/ordershare/" + mBean.getOrderid() + ".html");
        UtilsToast.showToast("已复制链接到剪切板");
        if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
            sharePopupWindow.dismiss();
        }
    }

    SharePopupWindow sharePopupWindow = null;
    /**
     * Separator flags for the second and first coupon rows: each starts true and is cleared after
     * its row's first separator is written.
     */
    boolean isAppend = true;
    boolean isAppend_1 = true;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back also broadcasts ORDER_PAY__SUCCESS, so it acts like the completion button.
        intentActivity();
    }

    /**
     * 设置字体大小
     */
    private void setSuccessTips() {
        // Picks text sizes by screen height: 1920 or more uses 29 and 22; 961 to 1919 uses 44 and
        // 34 px converted to dip; 960 or less uses 34 and 28 px converted. A 1280-pixel-high
        // screen takes the middle branch.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        if (h_screen >= 1920) {
            pay_success_price.setTextSize(29);
            pay_success_desc.setTextSize(22);
        } else if (h_screen < 1920 && h_screen > 960) {
            pay_success_price.setTextSize(SceenMannage.px2dip(mActivity, 44));
            pay_success_desc.setTextSize(SceenMannage.px2dip(mActivity, 34));
        } else {
            pay_success_price.setTextSize(SceenMannage.px2dip(mActivity, 34));
            pay_success_desc.setTextSize(SceenMannage.px2dip(mActivity, 28));
        }
        pay_success_price.setVisibility(View.VISIBLE);
        pay_success_desc.setVisibility(View.VISIBLE);
        // The first message line fills the price view; the second fills the description only when
        // the list has exactly two entries, so three entries leave it blank.
        pay_success_price.setText(mBean.getMsg().size() >= 1 ? mBean.getMsg().get(0) : "");
        pay_success_desc.setText(mBean.getMsg().size() == 2 ? mBean.getMsg().get(1) : "");

    }

}
