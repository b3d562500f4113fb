/*
 * Shows a fixed page in a pull-to-refresh WebView and turns every link tap into a native screen.
 * The layout is inflated once, and initDisplay wires the head bar, the WebView, its JavaScript
 * bridge and the go-top button once the view exists and the fragment is visible. onScroll shows or
 * hides the go-top button from scroll position and direction. Tapping the button starts a stepwise
 * scroll to the top, driven by mScrollHandler and mScrollRunable posting to each other.
 * onDestroyView stops that loop, destroys the WebView and clears the state, so the next
 * onCreateView inflates and initializes anew.
 */
package com.zentera.womaiwopai.common.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.FIndGoodsActivity;
import com.zentera.womaiwopai.common.activity.GoodsWebViewActivity;
import com.zentera.womaiwopai.common.activity.LoginActivity;
import com.zentera.womaiwopai.common.activity.SearchHistoryActivity;
import com.zentera.womaiwopai.common.component.PullToRefreshWebView;
import com.zentera.womaiwopai.common.model.User;
import com.zentera.womaiwopai.config.HttpConfig;
import com.zentera.womaiwopai.jscall.JsCallObject;
import com.zentera.womaiwopai.utils.WebViewUtils;

public class HomePageFragment extends BaseFragment implements PullToRefreshWebView.OnScrollChangedCallback {
    private PullToRefreshWebView mPullRefreshWebView;
    private WebView mWebView;
    private WmwpHeadBar mHeardBar;
    private View mView;
    private String mUrl = "https://auction.example/find/index";
    private boolean isInitView = false;
    private LinearLayout mGoTopLinear;
    /**
     * Jumps to y = 1000 first, so the animation always starts from there whatever the current
     * position; the button is hidden right away.
     */
    private View.OnClickListener mGoTopOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mWebView.scrollTo(0, 1000);
            mScrollHandler.post(mScrollRunable);
            mGoTopLinear.setVisibility(View.GONE);
        }
    };
    /**
     * Each message moves the page up 150 px and reposts itself after 5 ms while scrollY is above
     * 10, then snaps to 0. From 1000 the steps are 850, 700, 550, 400, 250, 100, and the next step
     * lands at 10 or below and ends the loop.
     */
    private Handler mScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mWebView.scrollBy(0, -150);
            if (mWebView.getScrollY() > 10) {
                mScrollHandler.postDelayed(mScrollRunable, 5);
            } else {
                mWebView.scrollTo(0, 0);
            }
        }
    };
    /**
     * Only forwards to the handler, so every animation step runs in handleMessage on the handler's
     * thread.
     */
    private Runnable mScrollRunable = new Runnable() {
        @Override
        public void run() {
            mScrollHandler.sendEmptyMessage(0);
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            initDisplay();
        }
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

    public void updateDisplay() {
        // Reloads only after initDisplay has created mWebView and the check on
        // HttpConfig.securityUrls passes, sending the same headers as the first load.
        if (mWebView != null && WebViewUtils.isSecurityUrl(HttpConfig.securityUrls)) {
            mWebView.loadUrl(mUrl, WebViewUtils.getHttpHeader());
        }
    }

    private void initDisplay() {
        if (!isInitView && mView != null) {
            mHeardBar = (WmwpHeadBar) mView.findViewById(R.id.faxian_headbar);
            mHeardBar.setOnRightBtnClick(new WmwpHeadBar.IOnRightButtonClickListener() {
                @Override
                public void onRightButtonClick(View v) {
                    Intent intent = new Intent(mActivity, SearchHistoryActivity.class);
                    startActivity(intent);
                }
            });

            mPullRefreshWebView = (PullToRefreshWebView) mView.findViewById(R.id.timeline_webView);
            // All loading and scrolling go through the inner WebView, not the pull-to-refresh
            // wrapper.
            mWebView = mPullRefreshWebView.getRefreshableView();
            mWebView.getSettings().setJavaScriptEnabled(true);
            mGoTopLinear = (LinearLayout) mView.findViewById(R.id.timeline_go_top);
            mGoTopLinear.setOnClickListener(mGoTopOnClickListener);
            mPullRefreshWebView.setOnScrollChangedCallback(this);

            if (WebViewUtils.isSecurityUrl(HttpConfig.securityUrls)) {
                mWebView.loadUrl(mUrl, WebViewUtils.getHttpHeader());
            }

            JsCallObject obj = new JsCallObject();
            // Page scripts reach JsCallObject under the name js_call_object.
            mWebView.addJavascriptInterface(obj, "js_call_object");
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    if (WebViewUtils.isLoginUrl(url)) {
                        Intent intent = new Intent(mActivity, LoginActivity.class);
                        startActivity(intent);
                    } else if (WebViewUtils.isGetukUrl(url)) {

                    } else {
                        if (WebViewUtils.isGotoFindGoods(url)) {
                            if (User.getInstance().isLogin()) {
                                Intent intent = new Intent(mActivity, FIndGoodsActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(mActivity, GoodsWebViewActivity.class);
                            intent.putExtra("value", url);
                            intent.putExtra("where_from", "GOOD_WEBVIEW");
                            startActivity(intent);
                        }
                    }
                    return true;
                }
            });
            isInitView = true;
        }
    }

    @Override
    public void onScroll(int l, int t, int oldl, int oldt) {
        // Content height times scale gives the page height in view pixels, compared with the view
        // height plus scroll offset; a gap under 1 px counts as the bottom.
        float webcontent = mWebView.getContentHeight() * mWebView.getScale();
        float webnow = mWebView.getHeight() + mWebView.getScrollY();
        Log.i("TAG1", "webview.getScrollY()====>>" + mWebView.getScrollY());

        if (Math.abs(webcontent - webnow) < 1) {
            // 已经处于底端
            Log.i("TAG1", "已经处于底端");
        } else if (mWebView.getScrollY() <= 20) {
            Log.i("TAG1", "已经处于顶端");
            mGoTopLinear.setVisibility(View.GONE);
        }

        // Only a move of more than 50 px in one callback counts as a direction; smaller moves
        // leave the button unchanged. These checks run after the top check and can override it: a
        // fast move up from 100 to 10 hides the button and then shows it again.
        if (oldt > t + 50) {
            // Scroll up
            mGoTopLinear.setVisibility(View.VISIBLE);
        }

        if (t > oldt + 50) {
            // Scroll down
            mGoTopLinear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        Log.e("webview:", "onDestroyView");
        super.onDestroyView();
        // Pending scroll steps are dropped first, so handleMessage never runs against the
        // destroyed or null WebView.
        mScrollHandler.removeCallbacksAndMessages(null);

        if (mWebView != null) {
            // 销毁Webview
            mWebView.stopLoading();
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.destroy();
            mWebView = null;
        }
        mPullRefreshWebView = null;
        // Clearing mView and isInitView makes the next onCreateView inflate a new layout and run
        // initDisplay again.
        mView = null;
        isInitView = false;
    }
}
