/*
 * A WebView subclass with the three standard constructors, each passing its arguments straight to
 * WebView, so it can be created in code or inflated from XML.
 */
package com.zentera.womaiwopai.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WmwpWebView extends WebView {

	public WmwpWebView(Context context) {
		super(context);
	}

	public WmwpWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WmwpWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
