/*
 * Shows one page of the app's site in a WebView and, when the URL carries a goods id, adds a
 * native bidding panel under it. onCreate reads the URL, works out the header, share and refresh
 * options from HttpConfig URL lists, builds the WebView and panel, then starts requests. Every
 * proxy result returns through onResponse and is dispatched by its action string. Goods state
 * arrives as a BidAreaVo, which decides the panel buttons and the countdown and is then read by
 * the click handlers. A background Timer polls the goods state every five seconds until onDestroy,
 * and WebView teardown happens on destroy and on the final back press.
 */
package com.zentera.womaiwopai.common.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obsadex.frame.utils.UtilsToast;
import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.uicomponent.conponent.dialog.NomalDialog;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.detail.utils.PermissionUtils;
import com.zentera.womaiwopai.common.activity.detail.widget.share.SharePopupWindow;
import com.zentera.womaiwopai.common.component.TimerTextView;
import com.zentera.womaiwopai.common.model.GoodsDetailFlowModel;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.common.model.User;
import com.zentera.womaiwopai.common.model.WeiXinDataManager;
import com.zentera.womaiwopai.common.model.vo.BidAreaVo;
import com.zentera.womaiwopai.common.model.vo.NeedSaleVo;
import com.zentera.womaiwopai.common.proxy.BidAreaProxy;
import com.zentera.womaiwopai.common.proxy.FindGoodProxy;
import com.zentera.womaiwopai.common.proxy.GoodDetailProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.config.Config;
import com.zentera.womaiwopai.config.HttpConfig;
import com.zentera.womaiwopai.flowservice.FloatWindowService;
import com.zentera.womaiwopai.jscall.JsCallObject;
import com.zentera.womaiwopai.mvp.iview.ChatConnectCustomerView;
import com.zentera.womaiwopai.mvp.persenter.ChatConnectCustomerPersenter;
import com.zentera.womaiwopai.mvp.persenter.ChooseGoodsTypePersenter;
import com.zentera.womaiwopai.pay.activity.PayActivity;
import com.zentera.womaiwopai.utils.ChangePricePopupWindow;
import com.zentera.womaiwopai.utils.CustomSwipeRefreshLayout;
import com.zentera.womaiwopai.utils.SceenMannage;
import com.zentera.womaiwopai.utils.StringRegexUtils;
import com.zentera.womaiwopai.utils.TimeUtils;
import com.zentera.womaiwopai.utils.WebViewUtils;
import com.zentera.womaiwopai.utils.notify.DataChangeNotification;
import com.zentera.womaiwopai.utils.notify.IssueKey;
import com.zentera.womaiwopai.utils.notify.OnDataChangeObserver;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 商品详情
 */

public class SplashWebViewActivity extends BaseNoflowActivity implements View.OnClickListener, WmwpHeadBar.IOnRightButtonClickListener, OnDataChangeObserver, ChatConnectCustomerView {

    /**
     * Built at field initialisation, before onCreate, with the base class's proxy callback
     * handler, so its results (need_already_submit and others) come back through onResponse.
     */
    private FindGoodProxy findGoodProxy = new FindGoodProxy(getProxyCallbackHandler(), this);
    /**
     * Starts as an empty object and is replaced by the data of each successful need_already_submit
     * response; its getType() then chooses between opening a chat and showing the tips dialog.
     */
    NeedSaleVo needSaleVo = new NeedSaleVo();
    private WebView mWebView;
    private FrameLayout webview_fragment;
    private CustomSwipeRefreshLayout mPullRefreshWebView;
    private WmwpHeadBar mHeadBar;
    private String mUrl;
    private JsCallObject jsCallObject;
    /**
     * These three flags are set once in instantView by matching mUrl against the HttpConfig share,
     * no-title and no-refresh URL lists.
     */
    private boolean isShowShare = false;
    private boolean isShowTitle = false;
    private boolean isShowRefresh = false;
    private SharePopupWindow sharePopupWindow;
    private RelativeLayout webview_headbar;
    private ImageView webview_icon;
    private TextView webview_title;
    private ImageView webview_share_button;
    /**
     * Set in onPageFinished to true when the page's own title is shown in the custom header and to
     * false when the goods-detail header layout is used.
     */
    private boolean isWebViewTitle = true;
    /**
     * Request code compared in onActivityResult to clear askedForOverlayPermission.
     */
    private int OVERLAY_PERMISSION_CODE = 111;
    /**
     * False while the share popup opened by showSharePopUp is showing; the back key reads it to
     * decide whether the first press only closes that popup.
     */
    private boolean isShowPopuwindow = true;
    private ChangePricePopupWindow mChangePopuWindow;
    private IWXAPI wxApi;
    private Bitmap shareBitmap;
    private String enterActivityType;
    private boolean isEnterOnResume;
    private Button pre_bt_action;
    private TextView tv_attention;
    private BidAreaProxy bidAreaProxy;
    private BidAreaVo bidAreaVo;
    /**
     * Goods id cut from mUrl in requsetData; it stays null when the URL has no goods id or no
     * ".html", and it is the id passed to every goods, attention and bid request.
     */
    private String value;
    private TextView imgbtn_attention;
    private TextView imgbtn_connect_service;
    private TextView tv_desc;
    private TimerTextView tv_timer;
    private TextView tv_rule;
    private Timer timer;
    /**
     * Attention state from the last IS_ATTENTION response; the attention button click sends either
     * a cancel or an attention request depending on it.
     */
    private boolean flag;
    private RelativeLayout state_window;
    private RelativeLayout rl_rule;
    private EditText variable_price;
    private Button after_bt_action;
    private RelativeLayout price_window;
    private TextView next_bid;
    /**
     * Request code used when the deposit screen is opened for bid type 1.
     */
    public static int WEBVIEW = 1;
    private TextView top_price_reminder;
    private TextView bottom_tv_reminder;
    /**
     * Latest text typed in variable_price, copied by the TextWatcher that bid type 5 adds; it
     * remains null until the user types something.
     */
    private String money;
    private SimpleDateFormat simpleDateFormat;
    private String accid;
    /**
     * Set only by a goods_detail_flow response with error code 100; successChatMessage passes its
     * fields to the chat window, or nulls while it is unset.
     */
    private GoodsDetailFlowModel.ValueBean mFlowModel;
    private GoodDetailProxy detailProxy;

    /**
     * Order matters: mUrl and enterActivityType must be read before instantView and instantwebview
     * use them, and the panel views must be found by instantCompontents before requsetData can
     * trigger responses that update them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_splash);
        // Records in shared preferences that the goods detail screen has been entered.
        SharedPreferencesManager.setSharedPreferencesItemValue("isEnterGoodsDetail", "isEnterGoodsDetail", true);// 进入商品详情了
        isEnterOnResume = true;
        mUrl = getIntent().getStringExtra("value");
        enterActivityType = getIntent().getStringExtra("enterActivityType");// 进入webview的方式 从商品详情进入webview还是正常的webview
        instantView();
        initGifLoading(R.id.layout_loading_gificon);
        instantwebview();
        instantCompontents();
        requsetData();


    }

    /**
     * 初始化控件 设置WebView显示
     */
    private void instantView() {
        // Registers for BAOZHENGJING_REFRESH_STATE so that onDataChanged can reload the goods
        // state; onDestroy removes the registration.
        DataChangeNotification.getInstance().addObserver(IssueKey.BAOZHENGJING_REFRESH_STATE, this);
        isShowShare = StringRegexUtils.testHaveStringUseArrayList(HttpConfig.shareUrls, mUrl);
        isShowTitle = !StringRegexUtils.testHaveStringUseArrayList(HttpConfig.notitleUrls, mUrl);
        isShowRefresh = !StringRegexUtils.testHaveStringUseArrayList(HttpConfig.norefreshUrls, mUrl);
        webview_fragment = (FrameLayout) findViewById(R.id.webview_fragment);
        mHeadBar = (WmwpHeadBar) findViewById(R.id.header_webview_headbar);
        mHeadBar.setDefaultBackEvent(this);
        mHeadBar.hideLeftRightButton();
        webview_headbar = (RelativeLayout) findViewById(R.id.goods_webView_headbar);
        webview_title = (TextView) findViewById(R.id.webview_title);
        webview_icon = (ImageView) findViewById(R.id.webview_icon);
        webview_share_button = (ImageView) findViewById(R.id.webview_share_button);
        webview_icon.setOnClickListener(this);
        webview_share_button.setOnClickListener(this);
        mPullRefreshWebView = (CustomSwipeRefreshLayout) findViewById(R.id.goods_swipe);
        mWebView = (WebView) findViewById(R.id.goods_webView);
        // requestDisallowInterceptTouchEvent(true) stops parent views such as the swipe-refresh
        // layout from taking the gesture. The listener returns false, so the WebView still
        // receives and handles the touch itself.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WebView webView = (WebView) v;
                webView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Inflates the title popup layout from its ViewStub straight away, so its views exist
        // before anything looks them up.
        ViewStub viewStub = (ViewStub) findViewById(R.id.title_pop_layout);
        viewStub.inflate();
        // When the URL is in the share list, both the standard head bar and the custom header get
        // the share icon, and each sends clicks to this activity.
        if (isShowShare) {
            mHeadBar.setRightIcon(getResources().getDrawable(R.drawable.fenxiang));
            mHeadBar.setOnRightBtnClick(this);
            webview_share_button.setBackgroundResource(R.drawable.fenxiang);
            webview_share_button.setOnClickListener(this);
        }
        // The refresh spinner shows during the first load only for URLs that allow refresh;
        // onPageFinished always clears it.
        if (isShowRefresh) {
            mPullRefreshWebView.setRefreshing(true);
        } else {
            mPullRefreshWebView.setRefreshing(false);
        }
        // A pull-to-refresh calls instantwebview again, which reapplies the settings, reloads
        // mUrl, and installs a new JsCallObject and WebViewClient.
        mPullRefreshWebView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                instantwebview();
            }
        });
    }

    /**
     * Goods-id URLs start the detail requests, and all other URLs only get the top margin.
     * Example: for ".../123.html", PRAMS is "/123.html" and lastIndexOf(".html") gives 4.
     * substring(1) gives "123.html", and substring(0, 3) gives "123".
     */
    private void requsetData() {
        if (WebViewUtils.isExistGoodsID(mUrl)) {
            if (mUrl.contains(".html")) {
                String PRAMS = mUrl.substring(mUrl.lastIndexOf("/"));
                value = PRAMS.substring(1).substring(0, PRAMS.lastIndexOf(".html") - 1);
                detailProxy = new GoodDetailProxy(getProxyCallbackHandler(), this);
                // Requests the flow icon data, which comes back as goods_detail_flow and fills
                // mFlowModel.
                detailProxy.requestFlowIconMessage(value);
                // 一秒后开始，每五秒刷新一次商品状态
                timer = new Timer(true);
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        detailProxy.requestGoodState(value);
                        Log.e("tag", "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
                    }
                }, 1000, 5000);
                // The attention state is only queried for a logged-in user. The proxy is created
                // lazily here and reused by later attention and bid calls.
                if (User.getInstance().isLogin()) {
                    if (bidAreaProxy == null) {
                        bidAreaProxy = new BidAreaProxy(getProxyCallbackHandler(), this);
                    }
                    bidAreaProxy.isAttention(value);
                }
            }
        } else {
            //当点击的链接不属于商品详情的时候 改变webview的margin
            setFrameLayoutMargin();
        }
    }

    /**
     * Replaces the container's layout params with MATCH_PARENT on both axes, keeping only a top
     * margin that SceenMannage.changeMargin derives from 40.
     */
    private void setFrameLayoutMargin() {
        SceenMannage sceenMannage = new SceenMannage(getApplicationContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, sceenMannage.changeMargin(40), 0, 0);
        webview_fragment.setLayoutParams(lp);
    }

    /**
     * 初始化WebView
     */
    private void instantwebview() {
        // The whole setup is skipped after onDestroy or the back key has destroyed the WebView and
        // set mWebView to null.
        if (mWebView != null) {
            mWebView.getSettings().setJavaScriptEnabled(true);
            //5.0的系统让Https页面加载Http图片, 不加载Http脚本
            if (Build.VERSION.SDK_INT >= 21) {
                mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // The page is loaded with the extra HTTP headers and custom user agent only when
            // WebViewUtils.isSecurityUrl accepts the configured security URL list; otherwise
            // nothing is loaded here.
            if (WebViewUtils.isSecurityUrl(HttpConfig.securityUrls)) {
                mWebView.loadUrl(mUrl, WebViewUtils.getHttpHeader());
                mWebView.getSettings().setUserAgentString(WebViewUtils.getWebViewSetUserAgent(mWebView, getApplicationContext()));
            }
            jsCallObject = new JsCallObject();
            // Exposes JsCallObject to page scripts as js_call_object. The share actions later read
            // the share title, URL, image and text from its getShareVo().
            mWebView.addJavascriptInterface(jsCallObject, "js_call_object");

            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Cancelling the handler stops any page with a certificate error from loading.
                    handler.cancel();
                }



                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (WebViewUtils.isLoginUrl(url)) {
                        Config.intentLoginActivity(SplashWebViewActivity.this, false);
                    } else {
                        ChooseGoodsTypePersenter.intentGooodsType(url, SplashWebViewActivity.this);
                    }
                    return true;
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    mWebView.getSettings().setJavaScriptEnabled(true);
                    stopGifLoading();

                    // When titles are allowed, a page whose title is empty or lacks "商品详情" gets
                    // the custom header showing its title, and the head bar is hidden. A goods
                    // detail page instead shows the head bar's buttons over a transparent
                    // background, with text of alpha 0.
                    if (isShowTitle) {
                        if (TextUtils.isEmpty(view.getTitle()) || !view.getTitle().contains("商品详情")) {

                            webview_headbar.setVisibility(View.VISIBLE);
                            webview_title.setText("" + view.getTitle());
                            mHeadBar.setVisibility(View.GONE);
                            isWebViewTitle = true;
                        } else {
                            mHeadBar.line_head_bar.setVisibility(View.GONE);
                            webview_headbar.setVisibility(View.VISIBLE);
                            webview_title.setText("商品详情");
                            mHeadBar.setThisBackgroundColor(Color.argb(0, 255, 255, 255));
                            mHeadBar.mTitleText.setTextColor(Color.argb(0, 0, 0, 0));
                            mHeadBar.setTitle(view.getTitle());
                            mHeadBar.showLeftRightButton();
                            isWebViewTitle = false;
                        }
                    }
                    // Ends the pull-to-refresh spinner whichever header branch ran.
                    mPullRefreshWebView.setRefreshing(false);
                }
            });
            mWebView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the page hides the price panel.
                    price_window.setVisibility(View.GONE);
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        // Single handler for the header icons and the attention and customer-service buttons
        // registered in instantView and instantCompontents.
        switch (v.getId()) {
            case R.id.webview_icon:
                // A caller that passed enter=1 gets RESULT_OK before the screen closes.
                if (getIntent().getIntExtra("enter", 0) == 1) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.webview_share_button:
                if (mWebView != null) {
                    // Calls the page's appAndroidWebShare script before opening the share popup;
                    // the share actions then read share data from jsCallObject.
                    mWebView.loadUrl("javascript:appAndroidWebShare()");
                }
                showSharePopUp();
                break;
            // Logged-out users are sent to login. Otherwise the button label changes at once and a
            // cancel or attention request is sent depending on flag; its response triggers
            // isAttention, whose IS_ATTENTION result sets the final label.
            case R.id.imgbtn_attention:
                if (!User.getInstance().isLogin()) {
                    Config.intentLoginActivity(SplashWebViewActivity.this, false);
                } else {
                    if (flag) {
                        imgbtn_attention.setTextColor(Color.parseColor("#f7BC1A"));
                        imgbtn_attention.setText("已收藏");
                        if (bidAreaProxy == null) {
                            bidAreaProxy = new BidAreaProxy(getProxyCallbackHandler(), this);
                        }
                        bidAreaProxy.CancelAttention(value);
                    } else {
                        imgbtn_attention.setTextColor(Color.parseColor("#3B3B3B"));
                        imgbtn_attention.setText("收藏");
                        if (bidAreaProxy == null) {
                            bidAreaProxy = new BidAreaProxy(getProxyCallbackHandler(), this);
                        }
                        bidAreaProxy.RequestAttention(value);
                    }
                }
                break;
            case R.id.imgbtn_connect_service:
                ChatConnectCustomerPersenter chatConnectCustomerPersenter = new ChatConnectCustomerPersenter(this);
                // Needs bidAreaVo, which is set only after a successful good_detail_action
                // response. The presenter reports back through successChatMessage,
                // errorChatMessage or showLogin.
                chatConnectCustomerPersenter.AskSaleRequest(this, "" + bidAreaVo.getSaleid());
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRightButtonClick(View v) {
        mWebView.loadUrl("javascript:appAndroidWebShare()");
        showSharePopUp();
    }

    /**
     * 弹起分享
     */
    private void showSharePopUp() {
        // A new popup is made only when none exists or the last one is closed, so a second tap
        // while it is showing does nothing.
        if (sharePopupWindow == null || !(sharePopupWindow.isShowing())) {
            sharePopupWindow = new SharePopupWindow(this, false);
            sharePopupWindow.setOnShareClick(mOnShareClickListener);
            sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });
            //设置屏幕透明度
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.4f;
            getWindow().setAttributes(params);

            // Attached to the WebView's root view at the bottom of the screen, which needs
            // mWebView to still be non-null.
            sharePopupWindow.showAtLocation(mWebView.getRootView(), Gravity.BOTTOM, 0, 0);
            isShowPopuwindow = false;
        }
    }

    /**
     * Follows the same dim-and-restore pattern as showSharePopUp, but shows the popup only while
     * mWebView is still present.
     */
    private void showChangePricePoUp() {
        if (mChangePopuWindow == null || !(mChangePopuWindow.isShowing())) {
            mChangePopuWindow = new ChangePricePopupWindow(this);
            mChangePopuWindow.setmListener(mChangePopuListener);
            mChangePopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });
            //设置屏幕透明度
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.4f;
            getWindow().setAttributes(params);
            if (mWebView != null) {
                mChangePopuWindow.showAtLocation(mWebView.getRootView(), Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * Sends the price entered in the change-price popup as a need request for the current sale;
     * the need_already_submit response dismisses loading and picks the follow-up.
     */
    private ChangePricePopupWindow.OnChangePopuWindowListener mChangePopuListener = new ChangePricePopupWindow.OnChangePopuWindowListener() {

        @Override
        public void onChangePopuClick(String price) {
            showLoading();
            findGoodProxy.needAddSale(bidAreaVo.getSaleid() + "", price);

        }
    };

    /**
     * 点击分享后，设置分享图片、标题、文本
     */
    private SharePopupWindow.OnShareClick mOnShareClickListener = new SharePopupWindow.OnShareClick() {
        @Override
        public void setOnShareItemClick(View view, int index) {
            // Indexes 0 and 1 are the two WeChat targets passed on to sharedToWeixin, and index 2
            // copies the link. Other indexes do nothing.
            if (index <= 1) {

                if (sharePopupWindow.isShowing()) {
                    sharePopupWindow.dismiss();
                }
                /**
                 * 分享到微信
                 */
                sharedToWeixin(index);
            } else if (index == 2) {
                if (sharePopupWindow.isShowing()) {
                    sharePopupWindow.dismiss();
                }
                copyShareUrl();
            }


        }

        @Override
        public void setOnShareCancle() {

        }
    };

    /**
     * 复制链接到剪切板
     */
    private void copyShareUrl() {
        // Nothing is copied when the page has not provided share data; the popup is closed either
        // way.
        if (jsCallObject.getShareVo() != null) {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(jsCallObject.getShareVo().getShareValueUrl());
            UtilsToast.showToast("已复制链接到剪切板");
        }
        if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
            sharePopupWindow.dismiss();
        }
    }

    /**
     * 分享到微信
     */
    private void sharedToWeixin(final int index) {
        // Registers the WeChat API on every share. Nothing is sent when jsCallObject has no share
        // data.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        if (jsCallObject.getShareVo() != null) {
            ImageOptions imageOptions = ImageOptions.DEFAULT;
            // The share image is loaded asynchronously with xUtils; only onSuccess continues to
            // wechatShare, after storing the bitmap as the thumbnail. A load error shows the
            // share-failed toast.
            x.image().loadDrawable(jsCallObject.getShareVo().getShareValueImg(), imageOptions, new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {
                    // The cast assumes xUtils returns a BitmapDrawable for this image.
                    BitmapDrawable bd = (BitmapDrawable) result;
                    shareBitmap = bd.getBitmap();
                    wechatShare(index);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    UtilsToast.showToast("分享失败");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    private void wechatShare(int flag) {
        // The stored share type is the popup index plus one, so 0 gives 1 and 1 gives 2.
        WeiXinDataManager.getInstance().setShareType(flag + 1);
        WeiXinDataManager.getInstance().setShareUrl(jsCallObject.getShareVo().getShareValueUrl());
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = jsCallObject.getShareVo().getShareValueUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = jsCallObject.getShareVo().getShareValueTitle();
        msg.description = jsCallObject.getShareVo().getShareValueArticle();
        msg.setThumbImage(shareBitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Index 0 sends to a chat session; any other value sends to the timeline, for example 1.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
        if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
            sharePopupWindow.dismiss();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isEnterOnResume is true only from onCreate until the first resume, which clears it.
        if (isEnterOnResume) {
            isEnterOnResume = false;
        }
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        // Loading is dismissed for every response before the base class and the action dispatch
        // below run.
        this.dismissLoading();
        super.onResponse(entity);
        String action = entity.getAction();
        if ("good_detail_action".equals(action)) {
            if (entity.getErrorCode() == 0) {
                // A successful goods state shows the panel, stores the BidAreaVo read by the click
                // handlers, and rebuilds the buttons and countdown. The five-second timer and
                // onDataChanged both lead here again.
                state_window.setVisibility(View.VISIBLE);
                bidAreaVo = (BidAreaVo) entity.getData();

                bindCompontent(bidAreaVo);

            } else {
                UtilsToast.showToast("请求失败");
            }
        } else if ("goods_detail_flow".equals(action)) {
            // This action counts as a success only with error code 100, unlike the others, which
            // check for 0.
            if (entity.getErrorCode() == 100) {
                mFlowModel = (GoodsDetailFlowModel.ValueBean) entity.getData();
            }
        } else if ("IS_ATTENTION".equals(action)) {
            if (entity.getErrorCode() == 0) {

                // On success the data is a Boolean attention state; on failure its text is shown
                // as a toast.
                flag = (boolean) entity.getData();
                if (flag) {
                    imgbtn_attention.setTextColor(Color.parseColor("#f7BC1A"));
                    imgbtn_attention.setText("已收藏");
                } else {
                    imgbtn_attention.setTextColor(Color.parseColor("#3B3B3B"));
                    imgbtn_attention.setText("收藏");
                }
            } else {
                Toast.makeText(this, entity.getData().toString(), Toast.LENGTH_SHORT).show();
            }

        } else if ("CANCLE_ATTENTION".equals(action)) {
            // After a cancel or an add succeeds, the state is queried again so IS_ATTENTION sets
            // the final label and flag.
            if (entity.getErrorCode() == 0) {
                bidAreaProxy.isAttention(value);
            }
        } else if ("GOOD_ATTENTION".equals(action)) {
            if (entity.getErrorCode() == 0) {
                bidAreaProxy.isAttention(value);
            }
        } else if ("QIA_GOU".equals(action)) {
            // Both the buy result and the DL_BID result reset the panel: the price window and
            // second button are hidden and the first button is shown again.
            UtilsToast.showToast(entity.getData().toString());
            after_bt_action.setVisibility(View.GONE);
            price_window.setVisibility(View.GONE);
            pre_bt_action.setVisibility(View.VISIBLE);
        } else if ("ZHENG_JIA_PAI".equals(action)) {
            String info = (String) entity.getData();
            UtilsToast.showToast(info);
            // After a bid result the price window stays visible for three seconds, then myHandler
            // hides it via message 1.
            Message message = myHandler.obtainMessage();
            message.what = 1;
            myHandler.sendMessageDelayed(message, 3 * 1000);

        } else if ("DL_BID".equals(action)) {
            String info = (String) entity.getData();
            UtilsToast.showToast(info);
            price_window.setVisibility(View.GONE);
            after_bt_action.setVisibility(View.GONE);
            pre_bt_action.setVisibility(View.VISIBLE);
        } else if ("need_already_submit".equals(action)) {
            if (entity.getErrorCode() == 0) {
                needSaleVo = (NeedSaleVo) entity.getData();
                // Type "1" opens a customer chat for the sale; any other type closes the
                // change-price popup and shows the success tips dialog. Error 103 means the user
                // must log in.
                if (needSaleVo.getType().equals("1")) {

                    ChatConnectCustomerPersenter chatConnectCustomerPersenter = new ChatConnectCustomerPersenter(this);
                    chatConnectCustomerPersenter.AskSaleRequest(this, bidAreaVo.getSaleid() + "");

                } else {
                    if (mChangePopuWindow != null) {
                        mChangePopuWindow.dismiss();
                    }
                    showDialogTips();
                }

            } else if (entity.getErrorCode() == 103) {
                Config.intentLoginActivity(this, false);
            } else {
                Toast.makeText(this, entity.getData().toString(), Toast.LENGTH_SHORT).show();
            }
        } else if ("DIRECT_PURCHASE".equals(action)) {
            if (entity.getErrorCode() == 0) {
                if (entity.getData() != null) {
                    // The data map supplies the order id and bid id that PayActivity receives.
                    Map<String, String> value = (Map<String, String>) entity.getData();
                    Intent it = new Intent(this, PayActivity.class);
                    it.putExtra("orderid", (String) value.get("orderid"));
                    it.putExtra("bidid", (String) value.get("bidid"));
                    startActivity(it);


                }
            } else {
                UtilsToast.showToast(entity.getData().toString());
            }

        }
    }

    /**
     * 初始化出价区域控件
     */

    private void instantCompontents() {

        // Looks up the bidding panel views. The click handlers set below all read bidAreaVo, so
        // they act on the last goods state received.
        state_window = ((RelativeLayout) findViewById(R.id.state_window));
        rl_rule = ((RelativeLayout) findViewById(R.id.rl_rule));
        variable_price = ((EditText) findViewById(R.id.variable_price));
        next_bid = ((TextView) findViewById(R.id.next_bid));
        bottom_tv_reminder = ((TextView) findViewById(R.id.bottom_tv_reminder));
        top_price_reminder = ((TextView) findViewById(R.id.top_price_reminder));
        price_window = ((RelativeLayout) findViewById(R.id.price_window));
        tv_desc = ((TextView) findViewById(R.id.tv_desc));
        tv_timer = ((TimerTextView) findViewById(R.id.tv_timer));
        tv_rule = ((TextView) findViewById(R.id.tv_rule));
        imgbtn_attention = ((TextView) findViewById(R.id.imgbtn_attention));
        imgbtn_connect_service = ((TextView) findViewById(R.id.imgbtn_connect_service));
        tv_attention = ((TextView) findViewById(R.id.tv_attention));
        pre_bt_action = ((Button) findViewById(R.id.pre_bt_action));
        after_bt_action = ((Button) findViewById(R.id.after_bt_action));
        tv_attention.setOnClickListener(this);
        imgbtn_attention.setOnClickListener(this);
        imgbtn_connect_service.setOnClickListener(this);
        tv_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bid types 1, 2, 5 and 6 open the rule URL in a new instance of this activity
                // with TAG "3"; other types do nothing.
                switch (bidAreaVo.getBidtype()) {
                    case 1:
                        newGoodWebViewProcess();
                        break;
                    case 2:
                        newGoodWebViewProcess();
                        break;
                    case 5:
                        newGoodWebViewProcess();
                        break;
                    case 6:
                        newGoodWebViewProcess();
                        break;

                }
            }

            private void newGoodWebViewProcess() {
                Intent intent = new Intent(SplashWebViewActivity.this, SplashWebViewActivity.class);
                intent.putExtra("value", bidAreaVo.getRuleurl());
                intent.putExtra("TAG", "3");
                SplashWebViewActivity.this.startActivity(intent);
            }
        });
        pre_bt_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action depends on bid type. 10 goes to payment, 1 to the deposit screen for
                // logged-in users, and 7 and 9 send a need request with price "0". 8 opens the
                // change-price popup, 2 bids the next-bid amount at once, and 5 opens the
                // proxy-bid input.
                switch (bidAreaVo.getBidtype()) {
                    case 10:
                        Intent it = new Intent(SplashWebViewActivity.this, PayActivity.class);
                        it.putExtra("orderid", bidAreaVo.getOrderid());
                        it.putExtra("saleid", bidAreaVo.getSaleid() + "");
                        it.putExtra("bidid", "0");
                        SplashWebViewActivity.this.startActivity(it);
                        break;
                    case 1:
                        if (!User.getInstance().isLogin()) {
                            Config.intentLoginActivity(SplashWebViewActivity.this, false);
                        } else {
                            Intent intent = new Intent(SplashWebViewActivity.this, DepositActivity.class);
                            intent.putExtra("saleid", value);
                            intent.putExtra("bidtype", String.valueOf(bidAreaVo.getBidtype()));
                            SplashWebViewActivity.this.startActivityForResult(intent, WEBVIEW);
                        }

                        break;
                    case 7:
                    case 9:
                        findGoodProxy.needAddSale(bidAreaVo.getSaleid() + "", "0");
                        break;

                    case 8:
                        showChangePricePoUp();
                        break;
                    case 2:
                        price_window.setVisibility(View.VISIBLE);
                        variable_price.setVisibility(View.GONE);
                        top_price_reminder.setText("出价金额");
                        next_bid.setText(bidAreaVo.getNextbid());
                        if (bidAreaProxy == null) {
                            bidAreaProxy = new BidAreaProxy(getProxyCallbackHandler(), SplashWebViewActivity.this);
                        }
                        // Type 2 bids the server's next-bid value directly; the price window shows
                        // that amount, with the input field hidden.
                        bidAreaProxy.RequestReqularBid(value, bidAreaVo.getNextbid());
                        break;
                    case 5:
                        price_window.setVisibility(View.VISIBLE);
                        variable_price.setVisibility(View.VISIBLE);
                        // Each type 5 click adds a TextWatcher to the field; the watcher copies
                        // the text into money, which the second button sends.
                        variable_price.setInputType(InputType.TYPE_CLASS_PHONE);
                        variable_price.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                                money = s.toString();

                            }
                        });
                        top_price_reminder.setText("输入您的委托出价金额");
                        bottom_tv_reminder.setText("成交价格极大可能会比您的出价低");
                        // Swaps the first button for the second, labelled for a proxy bid, until a
                        // bid result or the back key restores it.
                        pre_bt_action.setVisibility(View.GONE);
                        after_bt_action.setText("委托出价");
                        after_bt_action.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        after_bt_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only bid type 5 has an action on the second button; it sends money, which is
                // null if nothing was typed.
                switch (bidAreaVo.getBidtype()) {
                    case 5:
                        if (bidAreaProxy == null) {
                            bidAreaProxy = new BidAreaProxy(getProxyCallbackHandler(), SplashWebViewActivity.this);
                        }
                        bidAreaProxy.RequestProxyBid(value, money);
                        break;
                }
            }
        });

    }

    /**
     * Sets up the call-phone permission first; the positive button then asks for the permission
     * and dials the number, and the negative button only closes the dialog.
     */
    private void showDialogConnect() {
        new PermissionUtils().setCallPhonePermission(this);
        NomalDialog.Builder builder = new NomalDialog.Builder(this);
        builder.setTitle("联系客服");
        builder.setMessage("400-00-00000");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                new PermissionUtils().getCallPhonePermission(SplashWebViewActivity.this, "400-00-00000");

            }
        });
        builder.show();
    }

    /**
     * Handler on the main looper; message 1 comes from the three-second delay after a
     * ZHENG_JIA_PAI response.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    price_window.setVisibility(View.GONE);
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * A count time of zero or less stops the timer view and hides it with its label. Otherwise the
     * time from TimeUtils.formatTime is split on ':' and each field parsed as a long for
     * TimerTextView, so every field must be numeric or Long.valueOf throws.
     */
    private void gethandlerDate() {
        long ms = bidAreaVo.getCounttime();
        tv_timer.setFlag("1");
        if (ms == 0 || ms < 0) {
            tv_timer.setState(true);
            tv_timer.stopRun();
            tv_timer.setVisibility(View.GONE);
            tv_desc.setVisibility(View.GONE);
        } else {
            tv_timer.setVisibility(View.VISIBLE);
            tv_desc.setVisibility(View.VISIBLE);
            String times = TimeUtils.formatTime(ms);
            String[] time = times.split(":");
            long[] longtime = new long[time.length];
            for (int i = 0; i < time.length; i++) {
                longtime[i] = Long.valueOf(time[i]).longValue();
            }
            tv_timer.setTimes(longtime, ms);
            // beginRun is called only when the timer is not already running, since the five-second
            // poll calls this method again.
            if (!tv_timer.isRun()) {
                tv_timer.beginRun();
            }
        }
    }

    /**
     * Sets the label and button text from the server, then styles the panel by bid type and sale
     * state. State 1 makes the first button clickable and orange and sets the rule text. For type
     * 5, state 6 greys the button; otherwise non-1 states hide the panel. Type 6 shows the panel
     * without the rule row.
     */
    private void bindCompontent(BidAreaVo bidAreaVo) {
        tv_desc.setText(bidAreaVo.getCdname());
        pre_bt_action.setText(bidAreaVo.getBtndisp());
        switch (bidAreaVo.getBidtype()) {
            case 1:
                if (bidAreaVo.getCansalestate() == 1) {
                    pre_bt_action.setClickable(true);
                    pre_bt_action.setBackground(getResources().getDrawable(R.drawable.custom_orange_bg));
                    tv_rule.setText("什么是保证金");
                } else if (bidAreaVo.getCansalestate() == 6) {
                    state_window.setVisibility(View.GONE);
                } else {
                    state_window.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (bidAreaVo.getCansalestate() == 1) {
                    pre_bt_action.setClickable(true);
                    pre_bt_action.setBackground(getResources().getDrawable(R.drawable.custom_orange_bg));
                    tv_rule.setText("出价规则");
                } else if (bidAreaVo.getCansalestate() == 6) {
                    state_window.setVisibility(View.GONE);
                } else {
                    state_window.setVisibility(View.GONE);
                }
                break;
            case 5:
                if (bidAreaVo.getCansalestate() == 1) {
                    pre_bt_action.setClickable(true);
                    pre_bt_action.setBackground(getResources().getDrawable(R.drawable.custom_orange_bg));
                    tv_rule.setText("委托出价规则");
                } else if (bidAreaVo.getCansalestate() == 6) {
                    pre_bt_action.setClickable(false);
                    pre_bt_action.setBackground(getResources().getDrawable(R.drawable.custom_gray_bg));
                } else {
                    state_window.setVisibility(View.GONE);
                }
                break;
            case 6:
                state_window.setVisibility(View.VISIBLE);
                rl_rule.setVisibility(View.GONE);
                break;
        }
        // The countdown is refreshed after every state update, whichever branch ran.
        gethandlerDate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the observer callbacks and the five-second poll before the WebView is torn down.
        DataChangeNotification.getInstance().removeObserver(this);
        if (timer != null) {

            timer.cancel();
        }
            Log.e("webview:", "onDestroyView");
            if (mWebView != null) {
                // 先从父布局移除，再销毁WebView
                ViewGroup parent = (ViewGroup) mWebView.getParent();
                if (parent != null) {

                    // Removal from the parent is posted to the main thread rather than done
                    // inline; the WebView is then stopped, its clients cleared, and destroyed, and
                    // the field is nulled so later code skips it.
                    new Handler().post(new Runnable() {
                        public void run() {
                            parent.removeView(mWebView);
                        }
                    });
                }

                mWebView.stopLoading();
                mWebView.setWebChromeClient(null);
                mWebView.setWebViewClient(null);
                mWebView.removeAllViews();
                mWebView.destroy();
                mWebView = null;
            }
            mPullRefreshWebView = null;
            // Closes a share popup that is still open so it does not outlive the window.
            if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
                sharePopupWindow.dismiss();
            }
            sharePopupWindow = null;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request 100 does nothing. For any other result, request
        // OVERLAY_PERMISSION_CODE clears askedForOverlayPermission.
        if (requestCode == 100 && resultCode == RESULT_OK) {
        } else {
            // Check if the overlay permission was requested
            if (requestCode == OVERLAY_PERMISSION_CODE) {
                // Reset the flag
                askedForOverlayPermission = false;
            }
        }
    }

    private boolean askedForOverlayPermission;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The first back press closes an open share popup. If the price panel is open, a
                // back press closes it, restores the first button, and is consumed. Otherwise the
                // result is set to OK, the WebView is torn down as in onDestroy, and the press
                // goes on to the default handling.
                if (!isShowPopuwindow && sharePopupWindow != null && sharePopupWindow.isShowing()) {
                    sharePopupWindow.dismiss();
                    isShowPopuwindow = true;
                    return false;
                } else {
                    // The preference is set on every back press that does not just close the share
                    // popup.
                    SharedPreferencesManager.setSharedPreferencesItemValue("isShowFlowOnDetailPopuwindow", true);
                    if (price_window.getVisibility() == View.VISIBLE) {
                        price_window.setVisibility(View.GONE);
                        after_bt_action.setVisibility(View.GONE);
                        pre_bt_action.setVisibility(View.VISIBLE);
                        return true;
                    } else {
                        setResult(RESULT_OK);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (mWebView != null) {
                                    // 先从父布局移除，再销毁WebView
                                    ViewGroup parent = (ViewGroup) mWebView.getParent();
                                    if (parent != null) {
                                        new Handler().post(new Runnable() {
                                            public void run() {
                                                parent.removeView(mWebView);
                                            }
                                        });
                                    }
                                    mWebView.stopLoading();
                                    mWebView.setWebChromeClient(null);
                                    mWebView.setWebViewClient(null);
                                    mWebView.removeAllViews();
                                    mWebView.destroy();
                                    mWebView = null;
                                }
                                mPullRefreshWebView = null;

                                if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
                                    sharePopupWindow.dismiss();
                                }
                            }
                        });
                        sharePopupWindow = null;
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirmation dialog for a direct purchase; confirming sends RequestDirectBuy for the goods
     * id, and the DIRECT_PURCHASE response opens payment.
     */
    private void showDialog(Context context) {
        NomalDialog.Builder builder = new NomalDialog.Builder(context);
        builder.setTitle("是否确认购买？");
        builder.setMessage("确认后立即生成订单");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        builder.setPositiveButton("确认购买", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                if (bidAreaProxy == null) {
                    bidAreaProxy = new BidAreaProxy(getProxyCallbackHandler(), SplashWebViewActivity.this);
                }
                bidAreaProxy.RequestDirectBuy(value);

            }
        });
        builder.show();
    }

    /**
     * Shown after a need request succeeds with a type other than "1"; the only button just closes
     * it.
     */
    private void showDialogTips() {
        NomalDialog.Builder builder = new NomalDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage("找货已发布成功！\n 24小时内会有经纪人响应你！");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        builder.show();
    }

    @Override
    public void onDataChanged(IssueKey issue, Object t) {
        // A BAOZHENGJING_REFRESH_STATE notice reloads the goods state; this happens only when
        // requsetData created detailProxy, that is, for goods-id URLs.
        if (issue.equals(IssueKey.BAOZHENGJING_REFRESH_STATE)) {
            if (detailProxy != null) {
                detailProxy.requestGoodState(value);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Request code 1 is the call-phone permission. When granted it dials, and when
                // denied it opens the settings screen.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.CallPhone(this, "400-00-00000");
                } else {
                    PermissionUtils.enterSetting(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void successChatMessage(String accid, String ope) {
        this.accid = accid;
        // Opens the chat window for the sale. When no flow data has arrived, every goods argument
        // is null, the goods id included; otherwise it gets the id, picture, name, price and sale
        // URL.
        FloatWindowService floatWindowService = new FloatWindowService();
        if (mFlowModel == null) {
            floatWindowService.startP2PMessageAnimActivity(null, null, null, null, null, getApplicationContext());
            return;
        }
        floatWindowService.startP2PMessageAnimActivity(value, mFlowModel.getPic(), mFlowModel.getGoodsname(), mFlowModel.getPrice() + "", mFlowModel.getSaleurl(), getApplicationContext());

    }

    @Override
    public void errorChatMessage(String message) {
        // Any chat error shows the same fixed message from resources, and the message passed in is
        // not shown.
        UtilsToast.showToast(getResources().getString(R.string.im_tip_is_available));
    }

    @Override
    public void showLogin() {
        Config.intentLoginActivity(this, false);
    }
}
