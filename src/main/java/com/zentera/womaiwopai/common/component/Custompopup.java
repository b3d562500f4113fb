/*
 * Builds a popup that fills the screen width, from the ppw_photos layout, with two option rows and
 * a dismiss label, and shows it as soon as it is constructed. The constructor stores the activity
 * and the anchor view, then initppw inflates and wires the views before it configures the window
 * and calls showAtLocation. Clicks on all three views come back to onClick. The first two rows go
 * to a PhotoImageUtils created from the same activity, and the third dismisses the popup.
 */
package com.zentera.womaiwopai.common.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.utils.PhotoImageUtils;

/**
 * 自定义popup
 * 
 */
public class Custompopup extends PopupWindow implements OnClickListener {

    /**
     * Anchor passed to showAtLocation; it must already be attached to a window when the
     * constructor runs, because the popup is shown during construction.
     */
    private View parent;// PopupWindow显示依赖的view
    private View ppw;
    private Activity activity;
    private LinearLayout ll_paizhao;
    private LinearLayout ll_xiangce;
    private TextView tv_bt;
    private PhotoImageUtils photoImageUtils;

    public Custompopup(Activity activity, View view) {
        super(activity);

        this.activity = activity;
        this.parent = view;
        initppw();
    }

    /**
     * Order matters: instantViewID must run first so that ppw is non-null when instantParams
     * passes it to setContentView.
     */
    private void initppw() {
        instantViewID();
        instantParams();
    }

    private void instantParams() {
        photoImageUtils = new PhotoImageUtils(activity);
        setContentView(ppw);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.AnimationPreview);
        // A non-null background is set alongside setOutsideTouchable(true); on older Android
        // versions a PopupWindow without a background does not dismiss on touches outside it.
        setBackgroundDrawable(new BitmapDrawable());// 设置背景

        // Showing here means that creating an instance also displays it at the bottom of the
        // anchor's window, with zero offsets.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void instantViewID() {
        ppw = ((LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.ppw_photos, null);
        // A measure spec of 0 is UNSPECIFIED with size 0, so the content view is measured at its
        // natural size.
        ppw.measure(0, 0);// 通知该oopupwindow绘制它的子节点

        ll_paizhao = (LinearLayout) ppw.findViewById(R.id.ll_paizhao);
        ll_xiangce = (LinearLayout) ppw.findViewById(R.id.ll_xiangce);
        tv_bt = (TextView) ppw.findViewById(R.id.tv_bt);

        ll_paizhao.setOnClickListener(this);
        ll_xiangce.setOnClickListener(this);
        tv_bt.setOnClickListener(this);

    }

    @SuppressWarnings("unused")
    private void drawPPw() {
        ppw.measure(0, 0);
        int width = ppw.getMeasuredWidth();
        int height = ppw.getMeasuredHeight();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; ids other than the three wired in
        // instantViewID fall through to default and do nothing.
        switch (v.getId()) {
        case R.id.ll_paizhao:
            photoImageUtils.openCarcme(null);
            break;
        case R.id.ll_xiangce:
            photoImageUtils.takePic();
            break;
        case R.id.tv_bt:
            dismiss();
            break;

        default:
            break;
        }

    }

}
