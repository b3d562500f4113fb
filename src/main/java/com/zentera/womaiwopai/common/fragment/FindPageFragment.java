/*
 * Discovery tab that shows a remote page in an X5 WebView inside a pull-to-refresh layout, with a
 * GIF overlay during the load. Setup is lazy: initDisplay runs once the view exists and the
 * fragment is visible, and again after a CHANGE_CHANNEL_REFRESH_TAB notification sets isRefresh.
 * Navigations inside the page are not loaded in place; they open login, the find-goods screen or a
 * separate goods WebView activity. The observer lives from onCreate to onDestroy, while
 * onDestroyView tears down the WebView and resets isInitView so that the next view is set up from
 * scratch.
 */
package com.zentera.womaiwopai.common.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obsadex.frame.utils.UtilsNet;
import com.obsadex.frame.utils.UtilsToast;
import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.FIndGoodsActivity;
import com.zentera.womaiwopai.common.activity.GoodsWebViewActivity;
import com.zentera.womaiwopai.common.activity.SearchHistoryActivity;
import com.zentera.womaiwopai.common.model.User;
import com.zentera.womaiwopai.config.Config;
import com.zentera.womaiwopai.config.HttpConfig;
import com.zentera.womaiwopai.jscall.JsCallObject;
import com.zentera.womaiwopai.utils.CustomSwipeRefreshLayout;
import com.zentera.womaiwopai.utils.MyX5WebView;
import com.zentera.womaiwopai.utils.WebViewUtils;
import com.zentera.womaiwopai.utils.notify.DataChangeNotification;
import com.zentera.womaiwopai.utils.notify.IssueKey;
import com.zentera.womaiwopai.utils.notify.OnDataChangeObserver;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 发现
 */

@SuppressWarnings("deprecation")
public class FindPageFragment extends BaseFragment implements OnDataChangeObserver {
    private View mView;
    private WmwpHeadBar mHeardBar;
    private MyX5WebView mWebView;
    private CustomSwipeRefreshLayout materialRefreshLayout;
    /**
     * Set by the channel-refresh notification so that initDisplay runs its setup again even after
     * the first setup.
     */
    private boolean isRefresh = false;
    private String mUrl = "https://auction.shop.example/navcatep/detail";
    private LinearLayout mGoTopLinear;
    private boolean isInitView = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            initDisplay();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, so a notification can arrive while no view
        // exists; mWebView is null then, initDisplay returns because mView is null, and isRefresh
        // stays set for the next setup.
        DataChangeNotification.getInstance().addObserver(IssueKey.CHANGE_CHANNEL_REFRESH_TAB, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_home_page, container, false);
            if (getUserVisibleHint()) {
                initDisplay();
            }
        }
        return mView;
    }

    private void initDisplay() {
        // Runs on first setup or after a refresh request; isRefresh is cleared before the work, so
        // it does not run again until another notification arrives.
        if (mView != null && (isRefresh || !isInitView)) {
            isRefresh = false;

            //初始化加载动画
            initGifLoading(mView, R.id.layout_loading_gificon);

            LinearLayout mToSearchIcon = (LinearLayout) mView.findViewById(R.id.search_history_click);
            mToSearchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, SearchHistoryActivity.class);
                    startActivity(intent);
                }
            });

            materialRefreshLayout = (CustomSwipeRefreshLayout) mView.findViewById(R.id.meterialRefreshLayout);
            mWebView = (MyX5WebView) mView.findViewById(R.id.timeline_webView);
            mGoTopLinear = (LinearLayout) mView.findViewById(R.id.timeline_go_top);
            mGoTopLinear.setOnClickListener(mGoTopOnClickListener);

            // The spinner stays on until onPageFinished turns it off.
            materialRefreshLayout.setRefreshing(true);

            isInitView = true;
            setWebView();

            materialRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Without a network the reload is skipped and the spinner is cleared at once,
                    // so the layout does not stay in the refreshing state.
                    if (UtilsNet.isNetworkConnected()) {
                        setWebView();
                    } else {
                        materialRefreshLayout.setRefreshing(false);
                        UtilsToast.showToast(getResources().getString(R.string.network_is_not_available));
                    }

                }
            });
        }
    }

    private void setWebView() {

        // Refresh is enabled only while the reported dy is 0; any other value, such as 40 or -40,
        // disables it until a callback with 0 arrives.
        mWebView.setOnScrollChangedCallback(new MyX5WebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int dx, int dy) {

                if (dy == 0) {
                    materialRefreshLayout.setEnabled(true);
                } else {
                    materialRefreshLayout.setEnabled(false);
                }

            }
        });

        if (Build.VERSION.SDK_INT >= 21) {
            // 2: 兼容模式混合内容
            mWebView.getSettings().setMixedContentMode(2);
        }
        if (mWebView.getX5WebViewExtension() != null) {
            mWebView.getX5WebViewExtension().setScrollBarFadingEnabled(false);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);//允许 JavaScript执行
        // Network images stay blocked until onPageFinished lifts the block, so the images load
        // after the page itself.
        mWebView.getSettings().setBlockNetworkImage(true);  //尝试把图片请求block掉

        // The cap is 8 MB (1024 * 1024 * 8 = 8,388,608 bytes); when the cache needs more,
        // m_chromeClient raises the quota.
        mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCacheDir = getActivity().getDir("cache", Context.MODE_PRIVATE).getPath();
        mWebView.getSettings().setAppCachePath(appCacheDir);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        // -1: 默认缓存模式
        mWebView.getSettings().setCacheMode(-1);

        // The page is loaded and the user agent set only when the security URL check passes;
        // otherwise the WebView keeps whatever it already shows.
        if (WebViewUtils.isSecurityUrl(HttpConfig.securityUrls)) {
            mWebView.loadUrl(mUrl, WebViewUtils.getHttpHeader());
            mWebView.getSettings().setUserAgentString(WebViewUtils.getWebViewSetUserAgent(mWebView, getContext()));//设置 webViewUserAgent
        }

        // A new JsCallObject is registered on every setWebView call, each time under the same
        // name.
        JsCallObject obj = new JsCallObject();
        mWebView.addJavascriptInterface(obj, "js_call_object");// 将JsCallObject暴露给WebView中的JS

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (WebViewUtils.isLoginUrl(url)) {
                    Config.intentLoginActivity(getActivity(), false);
                } else if (!WebViewUtils.isGetukUrl(url)) {
                    // The find-goods screen needs a logged-in user; without one, the login screen
                    // opens instead.
                    if (WebViewUtils.isGotoFindGoods(url)) {
                        if (!User.getInstance().isLogin()) {
                            Config.intentLoginActivity(getActivity(), false);
                        } else {
                            Intent intent = new Intent(mActivity, FIndGoodsActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(mActivity, GoodsWebViewActivity.class);
                        intent.putExtra("value", url);
                        intent.putExtra("where_from", "GOOD_WEBVIEW");
                        startActivity(intent);
                    }
                }
                // Returns true in every branch, so this WebView never navigates by itself; URLs
                // matching isGetukUrl are consumed without opening anything.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                materialRefreshLayout.setRefreshing(false);

                //停止加载动画
                stopGifLoading();

                // Lifts the image block set in setWebView now that the page has finished.
                mWebView.getSettings().setBlockNetworkImage(false);

                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);  //最后加载图片
                }
            }
        });
        mWebView.setWebChromeClient(m_chromeClient);
    }

    private WebChromeClient m_chromeClient = new WebChromeClient() {
        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            // For example, a request for 10 MB raises the quota to 20 MB, whatever the old quota
            // was.
            quotaUpdater.updateQuota(requiredStorage * 2);//扩容为所需空间的两倍
        }
    };

    /**
     * 返回回顶部
     */
    private View.OnClickListener mGoTopOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Jumps to y=1000 first so the animated climb always starts from the same point, then
            // the handler steps back up.
            mWebView.scrollTo(0, 1000);
            mScrollHandler.post(mScrollRunable);
            mGoTopLinear.setVisibility(View.GONE);
        }
    };

    /**
     * 定时器
     */
    private Handler mScrollHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Each message moves up 150 and reposts after 5 ms while scrollY is above 10, then
            // pins the view to 0. From 1000 it takes six steps to reach 100, and a seventh step
            // brings it to 10 or below.
            mWebView.scrollBy(0, -150);
            if (mWebView.getScrollY() > 10) {
                mScrollHandler.postDelayed(mScrollRunable, 5);
            } else {
                mWebView.scrollTo(0, 0);
            }
        }
    };

    private Runnable mScrollRunable = new Runnable() {
        @Override
        public void run() {
            mScrollHandler.sendEmptyMessage(0);
        }
    };

    @Override
    public void onDestroyView() {
        Log.e("webview:", "onDestroyView");
        super.onDestroyView();
        // Queued scroll messages are removed before the WebView is destroyed and nulled, because
        // the handler uses mWebView directly.
        mScrollHandler.removeCallbacksAndMessages(null);
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.destroy();
            mWebView = null;
        }
        // Dropping mView and clearing isInitView makes the next onCreateView inflate and set up a
        // fresh view.
        mView = null;
        isInitView = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataChangeNotification.getInstance().removeObserver(this);
    }

    @Override
    public void onDataChanged(IssueKey issue, Object object) {
        // With a live WebView only setWebView reruns and reloads the page; isRefresh stays set, so
        // a later initDisplay also redoes the full setup.
        if (IssueKey.CHANGE_CHANNEL_REFRESH_TAB.equals(issue)) {
            isRefresh = true;
            if (mWebView == null) {
                initDisplay();
            } else {
                setWebView();
            }
        }
    }
}
