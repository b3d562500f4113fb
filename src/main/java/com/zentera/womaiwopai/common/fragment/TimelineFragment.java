/*
 * Shows a web page in a pull-to-refresh WebView that is set up lazily, once the fragment both has
 * an inflated view and is visible to the user. Both setUserVisibleHint and onCreateView call
 * initDisplay because either may run first, and the isInitView flag keeps the setup from running
 * twice. Link taps never load inside this WebView: login links open the login screen, links that
 * isGetukUrl accepts are dropped, and all others open a goods page. onDestroyView frees the
 * WebView and clears the cached view and the flag, so the next onCreateView builds everything
 * again.
 */
package com.zentera.womaiwopai.common.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.GoodsWebViewActivity;
import com.zentera.womaiwopai.common.activity.LoginActivity;
import com.zentera.womaiwopai.common.component.PullToRefreshWebView;
import com.zentera.womaiwopai.config.HttpConfig;
import com.zentera.womaiwopai.jscall.JsCallObject;
import com.zentera.womaiwopai.utils.WebViewUtils;

public class TimelineFragment extends BaseFragment {

	private View mView;
	private PullToRefreshWebView mPullRefreshWebView;
	private WebView mWebView;
	private String mUrl = "http://auction.example/index.html";
	/**
	 * Set true at the end of initDisplay and false in onDestroyView; it is what stops the WebView
	 * being configured and loaded more than once.
	 */
	private boolean isInitView = false;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			initDisplay();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept and returned on later calls, so inflation and the first setup
		// happen only after onDestroyView has cleared mView.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_timeline, container,
					false);
			
			// Covers the case where the fragment is already visible before its view exists, when
			// the earlier setUserVisibleHint call found mView null and did nothing.
			if(getUserVisibleHint()){
				initDisplay();
			}
			
		}
		
		return mView;
	}

	/**
	 * Reloads the page with the shared headers; it does nothing until initDisplay has created
	 * mWebView.
	 */
	public void updateDisplay() {

		if (mWebView != null) {
			// The same isSecurityUrl check as in initDisplay decides whether any load happens at
			// all.
			if (WebViewUtils.isSecurityUrl(HttpConfig.securityUrls)) {
				mWebView.loadUrl(mUrl, WebViewUtils.getHttpHeader());
			}
		}
	}

	private void initDisplay() {

		if (!isInitView && mView != null) {
			mPullRefreshWebView = (PullToRefreshWebView) mView
					.findViewById(R.id.timeline_webView);
			mWebView = mPullRefreshWebView.getRefreshableView();

			mWebView.getSettings().setJavaScriptEnabled(true);

			boolean isSeucUrl = WebViewUtils
					.isSecurityUrl(HttpConfig.securityUrls);
			
			if (isSeucUrl) {
				mWebView.loadUrl(mUrl, WebViewUtils.getHttpHeader());
			}

			JsCallObject obj = new JsCallObject();
			// Page scripts reach the JsCallObject under the name js_call_object.
			mWebView.addJavascriptInterface(obj, "js_call_object");

			mWebView.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {

					// Login links are checked first, so a link that matches both checks opens the
					// login screen.
					if (WebViewUtils.isLoginUrl(url)) {
						Intent intent = new Intent(mActivity, LoginActivity.class);
						TimelineFragment.this.startActivity(intent);

					} else if (!WebViewUtils.isGetukUrl(url)) {

						Intent intent = new Intent(mActivity,
								GoodsWebViewActivity.class);
						intent.putExtra("value", url);
						intent.putExtra("where_from",
								"GOOD_WEBVIEW");
						TimelineFragment.this.startActivity(intent);

					}
					// Returning true for every link keeps this WebView on its first page; links
					// that isGetukUrl accepts are simply ignored.
					return true;
				}
			});

			isInitView = true;
		}
	}

	@Override
	public void onDestroyView() {
		Log.e("webview:", "onDestroyView");

		// The WebView is torn down after the superclass call, and clients are detached before
		// destroy so no callback reaches this fragment afterwards.
		super.onDestroyView();

		if(mWebView != null){
			mWebView.stopLoading();
			mWebView.setWebChromeClient(null);
			mWebView.setWebViewClient(null);
			mWebView.destroy();
			mWebView = null;
		}

		mPullRefreshWebView = null;
		mView = null;

		// Resetting the flag lets a later onCreateView run the full setup on the new view.
		isInitView = false;

	}
}
