/*
 * Shows a full-width popup that slides in from the bottom with Markdown text, a close icon, and a
 * button whose taps go to the caller's listener. setPopuwindowMessage renders the text with a
 * bundled stylesheet and sends every link the page tries to open to GoodsWebViewActivity instead
 * of loading it in place. Once the page finishes loading on API levels above 19, the Markdown view
 * is measured and its height is set to a fixed, capped or wrapping value. setOnBtnClickListener
 * must be called before the button can be tapped.
 */
package com.zentera.womaiwopai.common.activity.detail.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obsadex.frame.utils.SysoutUtils;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.GoodsWebViewActivity;

import us.feras.mdv.MarkdownView;

public class FlowPopuwindow extends PopupWindow {

    /**
     * Root of the inflated popup layout, later set as the window content.
     */
    public View contentView;
    private LinearLayout goods_detail_flow_triangle_layout;
    private TextView goods_detail_flow_triangle_onclick;
    private MarkdownView goods_detail_flow_text;
    private OnBtnClickListener onBtnClickListener;
    private Activity activity;
    public interface OnBtnClickListener {
        void onBtn(View view);
    }



    public FlowPopuwindow(final Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popuwindow_goods_detail_flow, null);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        // Being focusable and outside-touchable with a background set lets a tap outside, or the
        // back key, dismiss the popup. This BitmapDrawable is later replaced by a transparent
        // ColorDrawable.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // This call replaces the mode set on the line before, so the popup ends up with adjust
        // resize.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        goods_detail_flow_triangle_layout = (LinearLayout) contentView.findViewById(R.id.goods_detail_flow_triangle_layout);
        goods_detail_flow_triangle_onclick = (TextView) contentView.findViewById(R.id.goods_detail_flow_triangle_onclick);
        goods_detail_flow_text = (MarkdownView) contentView.findViewById(R.id.goods_detail_flow_text);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        //设置弹出窗体的背景
        setBackgroundDrawable(dw);

        goods_detail_flow_triangle_onclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws NullPointerException if the button is tapped before setOnBtnClickListener
                // has been called.
                onBtnClickListener.onBtn(v);
            }
        });

        ImageView flow_close = (ImageView) contentView.findViewById(R.id.flow_close);
        flow_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the popup only while it is shown.
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        //设置弹出窗体的内容和动画效果
        setContentView(contentView);

        setAnimationStyle(R.style.bottom_popup_animation);



        update();
    }

    /**
     * Each call loads the text again and installs a new WebViewClient.
     */
    public void setPopuwindowMessage(String markdownString){
        goods_detail_flow_text.loadMarkdown(markdownString, "file:///android_asset/paperwhite.css");
        goods_detail_flow_text.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(activity,GoodsWebViewActivity.class);
                intent.putExtra("value",url);
                activity.startActivity(intent);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only API 20 and above resize the view; older versions keep its layout height.
                if (Build.VERSION.SDK_INT > 19) {
                    new Mobile().onGetWebContentHeight();
                }
            }
        });
    }

    /**
     * Called directly from onPageFinished; posting the work runs the resize as a later message on
     * the view's thread.
     */
    private class Mobile {
        @JavascriptInterface
        public void onGetWebContentHeight() {
            goods_detail_flow_text.post(new Runnable() {
                @Override
                public void run() {
                    // Both specs being 0 means UNSPECIFIED, so the measured height is what the
                    // content wants with no limit.
                    goods_detail_flow_text.measure(0, 0);
                    int measuredHeight = goods_detail_flow_text.getMeasuredHeight();
                    // Debug output of the measured height.
                    SysoutUtils.out("sssssssssssss" + measuredHeight);

                    ViewGroup.LayoutParams layoutParams = goods_detail_flow_text.getLayoutParams();
                    layoutParams.height = measuredHeight;

                    // The branches below always replace the measured height. Content under 900 px
                    // gets a fixed 600. If the measured height is over 1500, it is capped at
                    // 1500. Otherwise it wraps the content.
                    if (measuredHeight < 900) {
                        layoutParams.height = 600;
                    } else if (measuredHeight > 1500) {
                        layoutParams.height = 1500;
                    } else {
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    goods_detail_flow_text.setLayoutParams(layoutParams);
                }
            });
        }
    }

    /**
     * Sets the receiver for button taps, replacing any earlier listener.
     */
    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }
}
