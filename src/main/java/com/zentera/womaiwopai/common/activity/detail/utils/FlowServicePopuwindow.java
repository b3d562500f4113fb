/*
 * Builds a popup, matching parent width and wrapping content height, that renders a Markdown
 * string in a MarkdownView, a WebView-based view. The constructor sets up the window and the close
 * icon. setPopuwindowMessage loads the Markdown with a bundled stylesheet and, once the page
 * finishes loading, resizes the view through the inner Mobile helper. The resize clamps the view
 * height into bands, so short texts still get a usable panel and long ones stay bounded.
 */
package com.zentera.womaiwopai.common.activity.detail.utils;

import android.app.Activity;
import android.content.Context;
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
import android.widget.PopupWindow;

import com.obsadex.frame.utils.SysoutUtils;
import com.zentera.womaiwopai.R;

import us.feras.mdv.MarkdownView;

public class FlowServicePopuwindow extends PopupWindow {
    private Activity activity;
    public View contentView;
    private MarkdownView goods_detail_flow_text;
    public FlowServicePopuwindow(Activity context) {
        super(context);
        activity = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popuwindow_goods_detail_flow_service, null);

        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        //点击外部可以消失
        setOutsideTouchable(true);
        //软件键盘弹起的模式
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        goods_detail_flow_text = contentView.findViewById(R.id.goods_detail_flow_text);
        ImageView flow_close =(ImageView)contentView.findViewById(R.id.flow_close);
        flow_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        // 设置宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 实例化一个ColorDrawable透明
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);
        // 设置弹出窗体显示时的动画，从底部向上弹出
        setContentView(contentView);
        setAnimationStyle(R.style.bottom_popup_animation);
        update();
    }
    //显示popuwindow中数据
    public void setPopuwindowMessage(String markdownString) {
        // The stylesheet is read from the app's assets folder. Each call also replaces the
        // WebViewClient, so only the latest one reacts when a page finishes loading.
        goods_detail_flow_text.loadMarkdown( markdownString,"file:///android_asset/paperwhite.css");
        goods_detail_flow_text.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The height adjustment runs only on API levels above 19; on 19 and below the view
                // keeps the height from its layout.
                if (Build.VERSION.SDK_INT > 19) {
                    // Mobile is called directly from Java here, and nothing in this class
                    // registers it with addJavascriptInterface.
                    Mobile mobile = new Mobile();
                    mobile.onGetWebContentHeight();
                }
            }
        });
    }
    private class Mobile {
        //设置mdWebView的高度
        @JavascriptInterface
        public void onGetWebContentHeight() {
            // Posting through the view's message queue runs the resize on the UI thread, so the
            // method also works when it is invoked from a JavaScript bridge thread.
            goods_detail_flow_text.post(new Runnable() {
                @Override
                public void run() {
                    int height = 0;
                    ViewGroup.LayoutParams params;
                    // measure(0, 0) passes UNSPECIFIED specs for both axes, so the measured height
                    // is the content's own height with no parent limit.
                    goods_detail_flow_text.measure(0, 0);
                    height = goods_detail_flow_text.getMeasuredHeight();

                    SysoutUtils.out("sssssssssssss"+height);
                    //内容过矮时固定为600，过高时限制为1500，其余按内容自适应
                    params = goods_detail_flow_text.getLayoutParams();
                    params.height = height;
                    // Worked values: a measured 700 becomes 600, 2000 becomes 1500, and 1200 falls
                    // through to WRAP_CONTENT. All of these are pixels, so the bands cover
                    // different physical sizes on screens of different density.
                    if (height<900){
                        params.height = 600;
                    }else if (height>1500){
                        params.height = 1500;

                    }else {
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    // setLayoutParams requests a new layout, so the popup, whose height wraps its
                    // content, grows or shrinks with the view.
                    goods_detail_flow_text.setLayoutParams(params);

                }
            });
        }
    }



}
