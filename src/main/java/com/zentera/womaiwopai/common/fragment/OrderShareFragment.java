/*
 * Shows a full-width payment-success dialog for one order: it lists up to four coupon strings from
 * the order model in two rows, loads the order picture, and offers a button that opens a share
 * popup. Pressing that button closes the dialog and shows the popup over the host activity,
 * dimming the activity's window until the popup is dismissed. The popup's choice either sends a
 * webpage message to WeChat, as a chat or a timeline post, or copies the order's share URL to the
 * clipboard. The model must arrive through newInstance, and the later steps use the activity saved
 * in onAttach.
 */
package com.zentera.womaiwopai.common.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obsadex.frame.utils.UtilsToast;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.detail.widget.share.SharePopupWindow;
import com.zentera.womaiwopai.common.model.PaySuccessModel;
import com.zentera.womaiwopai.event.ObjectEvent;
import com.zentera.womaiwopai.utils.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class OrderShareFragment extends DialogFragment implements View.OnClickListener  {

    /**
     * Read from the arguments in onCreate; init and both share paths dereference it, so it must be
     * non-null before the view is built.
     */
    private PaySuccessModel mBean; // 订单详情实体类
    public static final String ARGS_PAGE = "args_page";
    private ImageView headBar;
    private ImageView pay_success_icon;
    private TextView pay_success_yhj;
    private TextView pay_success_yhj_1;
    private Button pay_success_btn;
    private LinearLayout pay_success_layout;

    /**
     * Guards for the coupon separators in init; they are instance fields that init does not reset,
     * so each one flips to false once for the life of the fragment.
     */
    boolean isAppend = true;
    boolean isAppend_1 = true;
    /**
     * Created in showSharePopUp; the share callbacks check it for null and for showing before
     * dismissing it.
     */
    SharePopupWindow sharePopupWindow = null;
    private Activity activity;
    private Context context; // 上下文

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        context = activity;
    }

    /**
     * Packs the model under ARGS_PAGE so onCreate can read it back, including when the framework
     * recreates the fragment from its saved arguments.
     */
    public static OrderShareFragment newInstance(PaySuccessModel mBean) {
        Bundle args =  new Bundle();
        args.putSerializable(ARGS_PAGE, mBean);
        OrderShareFragment fragment = new OrderShareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 添加样式 这个样式的dialog的边框是没有的
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        // getArguments() is null for a fragment not built through newInstance, and this line would
        // then throw a NullPointerException.
        mBean = (PaySuccessModel) getArguments().getSerializable(ARGS_PAGE); //  得到数据
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // 去掉dialog默认的padding
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT); // 设置宽高

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); // 必须放在setContentView之前
        View view = inflater.inflate(R.layout.popuwindow_pay_success, container);
        init(view);
        return view;
    }

    private void init(View view) {

        headBar = (ImageView) view.findViewById(R.id.pay_success_headbar);
        headBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before closing, a tap on the header posts a "back_shop" event on the default
                // EventBus for any registered subscriber.
                ObjectEvent event = new ObjectEvent("back_shop");
                EventBus.getDefault().post(event);
                dismiss();
            }
        });
        pay_success_icon = (ImageView) view.findViewById(R.id.pay_success_icon);
        pay_success_yhj = (TextView) view.findViewById(R.id.pay_success_yhj);
        pay_success_btn = (Button) view.findViewById(R.id.pay_success_btn);
        pay_success_layout = (LinearLayout) view.findViewById(R.id.pay_success_layout);
        pay_success_yhj_1 = (TextView) view.findViewById(R.id.pay_success_yhj_1);
        pay_success_btn.setOnClickListener(this);
        // Coupons fill two rows: indices 0 and 1 go into pay_success_yhj, indices 2 and 3 into
        // pay_success_yhj_1, whose layout is made visible only once a third coupon exists, and
        // entries past index 3 are skipped.
        if(mBean.getCoupons()!=null){
            StringBuffer stringYHJ = new StringBuffer();
            StringBuffer stringYHJ_1 = new StringBuffer();
            for(int i = 0;i<mBean.getCoupons().size();i++){
                // For four coupons A to D, i=2 gives "C | " and i=3 gives "C | D". For exactly
                // three, the size check suppresses the separator, so the second row is just "C".
                if(i>=2&&i<=3){
                    pay_success_layout.setVisibility(View.VISIBLE);
                    stringYHJ_1.append(mBean.getCoupons().get(i));
                    if(!(mBean.getCoupons().size()==3)){
                        if(isAppend){
                            stringYHJ_1.append(" | ");
                        }
                        isAppend = false;
                    }
                }else if(i<2){
                    stringYHJ.append(mBean.getCoupons().get(i));
                    // The separator is added only after the first entry, and only when there are
                    // at least two coupons: one coupon gives "A", two or more give "A | B".
                    if(isAppend_1 && mBean.getCoupons().size()>1){
                        stringYHJ.append(" | ");
                        isAppend_1 = false;
                    }
                }
            }
            pay_success_yhj.setText(stringYHJ.toString());
            pay_success_yhj_1.setText(stringYHJ_1.toString());
        }
        // This runs even when the coupon list is null, so the picture loads whatever the coupon
        // data.
        ImageLoader.load(activity, mBean.getPic(),pay_success_icon);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.pay_success_btn){
            showSharePopUp(v);
        }
    }

    // shared Func
    private void showSharePopUp(View v) {
        // The dialog is closed first, so only the popup stays on screen.
        dismiss();
        // A new popup is built only when none is showing, so repeated taps while one is open do
        // nothing.
        if (sharePopupWindow == null || !sharePopupWindow.isShowing()) {
            sharePopupWindow = new SharePopupWindow(activity, false);
            sharePopupWindow.setOnShareClick(mOnShareClickListener);
            sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores full opacity, undoing the 0.4 dim applied below when the popup
                    // opened.
                    WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                    params.alpha = 1.0f;
                    activity.getWindow().setAttributes(params);
                }
            });
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 0.4f;
            activity.getWindow().setAttributes(params);
            sharePopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Any position at or below 1 goes to WeChat (0 is a chat session, 1 is the timeline), 2 copies
     * the link, and higher positions do nothing.
     */
    private SharePopupWindow.OnShareClick mOnShareClickListener = new SharePopupWindow.OnShareClick() {

        @Override
        public void setOnShareItemClick(View view, int position) {
            if(position<=1){
                sharedToWeixin(position);
            }else if (position==2){
                copyShareUrl();
            }
        }

        @Override
        public void setOnShareCancle() {
        }
    };

    /**
     * @FuncName w分享到微信
     */
    private void sharedToWeixin(int position) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Same order-share URL that copyShareUrl builds from the order id; a change to one has to
        // be made in the other too.
        String url = "http://auction.example/couponpage/ordershare/" + mBean.getOrderid() + ".html";
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = mBean.getSharetitle();
        msg.description = mBean.getSharedetail();
        // The app icon, decoded from resources, becomes the thumbnail attached to the WeChat
        // message.
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.app_icon);
        msg.setThumbImage(thumb);
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction string that identifies this
        // request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Position 0 targets a chat session; any other value that reaches here targets the
        // timeline.
        req.scene = position==0? SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
        // Dismissing the popup after sending fires its dismiss listener, which restores the window
        // alpha.
        if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
            sharePopupWindow.dismiss();
        }
    }

    private void copyShareUrl() {
        // Uses the android.text ClipboardManager, whose setText replaces the clipboard contents
        // with plain text.
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText("http://auction.example/" + "couponpage/ordershare/" + mBean.getOrderid() + ".html");
        UtilsToast.showToast("已复制链接到剪切板");
        if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
            sharePopupWindow.dismiss();
        }
    }
}
