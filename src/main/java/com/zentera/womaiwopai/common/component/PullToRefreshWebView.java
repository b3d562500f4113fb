/*
 * Wraps a WebView in the pull-to-refresh base so the page can be pulled at its top or bottom edge.
 * createRefreshableView builds the WebView with a scroll hook that forwards each scroll change to
 * the callback set through setOnScrollChangedCallback. The two readiness checks read the same
 * WebView's scroll position to tell the base when a pull may begin.
 */
package com.zentera.womaiwopai.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 可下拉刷新的WebView(旧版发现页/首页网页用): 页面滚到顶部时可下拉, 滚动位置通过OnScrollChangedCallback通知.
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {
    /**
     * Null until set; while it is null, scroll changes are simply not forwarded.
     */
    private OnScrollChangedCallback mOnScrollChangedCallback;

    public PullToRefreshWebView(Context context) {
        this(context, null);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        return new WebView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                // super runs first, so the WebView's own scroll handling is done before the
                // callback sees the new position.
                super.onScrollChanged(l, t, oldl, oldt);
                if (mOnScrollChangedCallback != null) {
                    mOnScrollChangedCallback.onScroll(l, t, oldl, oldt);
                }
            }
        };
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        WebView webView = getRefreshableView();
        // Content height is multiplied by getScale() so it is in the same units as scrollY and the
        // view height, e.g. scrollY 1200 + height 800 = 2000 >= 1000 * 2.0, so the end counts as
        // reached.
        return webView.getScrollY() + webView.getHeight() >= webView.getContentHeight() * webView.getScale();
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    public interface OnScrollChangedCallback {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
