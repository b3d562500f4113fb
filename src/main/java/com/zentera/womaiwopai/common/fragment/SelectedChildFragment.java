/*
 * Shows one web page inside a pull-to-refresh container as a pager page, and builds the web view
 * only once a view exists. Both setUserVisibleHint and onCreateView call initDisplay, and the
 * isInitView flag makes its setup run once per view lifetime. onDestroyView destroys the web view
 * and clears the flag, so the next view sets everything up again. Tapped links are intercepted:
 * login links open the login screen, and most other links go to a presenter that picks a native
 * goods screen or a web screen. A login-success notification passes the user's uk into the page
 * through a JavaScript call.
 */
package com.zentera.womaiwopai.common.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.felipecsl.gifimageview.library.GifImageView;
import com.obsadex.frame.utils.SysoutUtils;
import com.obsadex.frame.utils.UtilsNet;
import com.obsadex.frame.utils.UtilsToast;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.GoodsWebViewActivity;
import com.zentera.womaiwopai.common.activity.detail.GoodsDetailActivity;
import com.zentera.womaiwopai.common.model.User;
import com.zentera.womaiwopai.config.Config;
import com.zentera.womaiwopai.config.HttpConfig;
import com.zentera.womaiwopai.jscall.JsCallObject;
import com.zentera.womaiwopai.mvp.iview.ChooseGoodsTypeIview;
import com.zentera.womaiwopai.mvp.persenter.ChooseGoodsTypePersenter;
import com.zentera.womaiwopai.utils.CustomWebViewClient;
import com.zentera.womaiwopai.utils.MyX5WebView;
import com.zentera.womaiwopai.utils.WebViewUtils;
import com.zentera.womaiwopai.utils.notify.DataChangeNotification;
import com.zentera.womaiwopai.utils.notify.IssueKey;
import com.zentera.womaiwopai.utils.notify.OnDataChangeObserver;
import com.tencent.smtt.sdk.WebView;

public class SelectedChildFragment extends BaseFragment implements OnDataChangeObserver {
    public static final String ARGS_PAGE = "args_page";
    /**
     * Appended to the app's files directory and used as both the database path and the app cache
     * path in initWebView.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";


    private MyX5WebView mWebView;
    private GifImageView gifView;
    private View mView;
    private SwipeRefreshLayout materialRefreshLayout;
    /**
     * Read from the arguments in onCreate and loaded by setWebView, but only when the security URL
     * check passes.
     */
    private String mUrl;

    /**
     * Guards initDisplay so one view is not set up twice, and onDestroyView resets it to false.
     */
    private boolean isInitView = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView. In that case initDisplay returns because mView
        // is still null, and onCreateView calls it again later.
        if (getUserVisibleHint()) {
            initDisplay();
        }
    }

    /**
     * 获取Fragment 实例对象
     *
     * @param urlString 页面地址
     * @return SelectedChildFragment 实例
     */
    public static SelectedChildFragment newInstance(String urlString) {
        // The URL goes into the arguments rather than a field so that it survives when the system
        // recreates the fragment.
        Bundle args = new Bundle();
        args.putString(ARGS_PAGE, urlString);
        SelectedChildFragment fragment = new SelectedChildFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        SysoutUtils.out("sssssssssssssss");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects the fragment to come from newInstance, because getArguments returns null when no
        // arguments were set.
        mUrl = getArguments().getString(ARGS_PAGE);
    }

    @Override
    public void onResume() {
        super.onResume();
        SysoutUtils.out("sssssssssssssss");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The inflated view is kept and returned again on later calls until onDestroyView clears
        // it.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_timeline, container, false);

            initDisplay();
        }


        return mView;
    }

    private void initDisplay() {
        if (!isInitView && mView != null) {
            DataChangeNotification.getInstance().addObserver(IssueKey.WEBVIEW_LOGIN_SUCCESS, this);

            materialRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.meterialRefreshLayout);

            mWebView = (MyX5WebView) mView.findViewById(R.id.timeline_webView);

            isInitView = true;
            initGifLoading(mView, R.id.layout_loading_gificon);

            initWebView();

            setWebView();

            // 默认刷新
            materialRefreshLayout.setRefreshing(true);

            // Pulling down reloads through setWebView when the device is online. When it is
            // offline, the spinner is stopped at once and a toast is shown instead.
            materialRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    if (UtilsNet.isNetworkConnected()) {
                        setWebView();
                    } else {
                        materialRefreshLayout.setRefreshing(false);
                        UtilsToast.showToast(getResources().getString(R.string.network_is_not_available));
                    }
                }
            });

            mWebView.setOnScrollChangedCallback(new MyX5WebView.OnScrollChangedCallback() {
                @Override
                public void onScroll(int l, int t) {
                    // Refresh is enabled only at scroll offset zero. A downward swipe in a page
                    // scrolled to, say, t=300 then scrolls the page instead of reloading it.
                    if (t == 0) {
                        materialRefreshLayout.setEnabled(true);
                    } else {
                        materialRefreshLayout.setEnabled(false);
                    }
                }
            });
        }
    }

    private void setWebView() {
        // Mixed content mode exists only from API 21, so older devices keep their default
        // behaviour.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // If the check on HttpConfig.securityUrls fails, no URL is loaded and no user agent is set
        // here.
        if (WebViewUtils.isSecurityUrl(HttpConfig.securityUrls)) {
            mWebView.loadUrl(mUrl, WebViewUtils.getHttpHeader());
            mWebView.getSettings().setUserAgentString(WebViewUtils.getWebViewSetUserAgent(mWebView, getContext()));
        }
        JsCallObject obj = new JsCallObject();
        // Page scripts can call the JsCallObject methods under the name js_call_object.
        mWebView.addJavascriptInterface(obj, "js_call_object");
        mWebView.setWebViewClient(new CustomWebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // 登录
                if (WebViewUtils.isLoginUrl(url)) {

                    // A login link opens the login activity, and the page itself does not
                    // navigate.
                    Config.intentLoginActivity(getActivity(), false);

                } else if (!WebViewUtils.isGetukUrl(url)) {   // 非获取uk的链接

                    // The presenter reports a type for the URL. Types 4 and 5 open the native
                    // detail screen with the sale id, and every other type opens the URL in the
                    // goods web screen.
                    new ChooseGoodsTypePersenter(new ChooseGoodsTypeIview() {
                        @Override
                        public void returnChooseGoodsType(int type, String saleid) {
                            if (type == 4 || type == 5) {
                                Intent intent = new Intent(mActivity, GoodsDetailActivity.class);
                                intent.putExtra("saleid", saleid);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);

                            } else {
                                Intent intent = new Intent(mActivity, GoodsWebViewActivity.class);
                                intent.putExtra("value", url);
                                intent.putExtra("where_from", "GOOD_WEBVIEW");
                                startActivity(intent);
                            }

                        }
                    }).goodsTypeChoose(url, mActivity);

                }


                // Returning true stops the web view from following any link itself. A uk link
                // therefore gets no action in this branch.
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Stops both the pull-to-refresh spinner and the GIF loading indicator once the
                // page finishes.
                materialRefreshLayout.setRefreshing(false);
                mWebView.getSettings().setJavaScriptEnabled(true);

                stopGifLoading();
            }
        });
    }

    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        String cacheDirPath = getActivity().getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        SysoutUtils.out("webViewCache-------cacheDirPath=" + cacheDirPath);
        mWebView.getSettings().setDatabasePath(cacheDirPath);
        mWebView.getSettings().setAppCachePath(cacheDirPath);
        mWebView.getSettings().setAppCacheEnabled(true);
        // The X5 extension can be null, so the scrollbar setting applies only when it is present.
        if (mWebView.getX5WebViewExtension() != null) {
            mWebView.getX5WebViewExtension().setScrollBarFadingEnabled(false);
        }
    }

    @Override
    public void onDestroyView() {
        Log.e("webview:", "onDestroyView");

        super.onDestroyView();
        // The clients are removed before destroy so that no callback reaches this fragment after
        // its view is gone.
        if (mWebView != null) {
            mWebView.stopLoading();

            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.destroy();
            mWebView = null;
        }
        mView = null;
        isInitView = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The observer stays registered from initDisplay until here. That can outlast the view, so
        // onDataChanged checks whether mWebView is null.
        DataChangeNotification.getInstance().removeObserver(this);

    }

    @Override
    public void onDataChanged(IssueKey issue, Object o) {
        if (issue.equals(IssueKey.WEBVIEW_LOGIN_SUCCESS) && mWebView != null) {
            // The uk is inserted between single quotes as the only argument to the page's
            // artLoginCallback function.
            mWebView.loadUrl("javascript:artLoginCallback('" + User.getInstance().getUk() + "')");
        }
    }
}
