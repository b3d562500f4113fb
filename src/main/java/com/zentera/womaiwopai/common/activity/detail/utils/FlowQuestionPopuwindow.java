/*
 * Builds a popup, sized to match its parent, that lists goods FAQ entries in a vertical
 * RecyclerView. The constructor inflates the layout, sets focus, outside-touch dismissal, size,
 * background and animation, and wires the close icon. No adapter exists until setPopuwindowMessage
 * runs, so it must be called to show any data. The caller shows the window itself through the
 * inherited PopupWindow show methods.
 */
package com.zentera.womaiwopai.common.activity.detail.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.detail.adapter.QuestionAdapter;
import com.zentera.womaiwopai.mvp.model.GoodsDetailModel;

import java.util.List;

public class FlowQuestionPopuwindow extends PopupWindow {
    private Activity activity;
    public View contentView;
    private RecyclerView goods_detail_flow_text;
    public FlowQuestionPopuwindow(Activity context) {
        super(context);
        activity = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popuwindow_goods_detail_flow_question, null);

        // The content view and the window are both made focusable so the window takes key input,
        // which lets the back key dismiss it as well as outside touches.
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
        // The layout manager and the spacing decoration are added once here, so repeated
        // setPopuwindowMessage calls do not stack extra spacing between items.
        goods_detail_flow_text.setLayoutManager(new SyLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        goods_detail_flow_text.addItemDecoration(new SyLinearSpaceItemDcoration(20));
        ImageView flow_close =(ImageView)contentView.findViewById(R.id.flow_close);
        flow_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded so a tap that arrives after the window is already gone does nothing.
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        // 设置宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置高
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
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
    public void setPopuwindowMessage(List<GoodsDetailModel.ValueBean.FaqsBean> mFaqBean) {

        // Each call builds a fresh QuestionAdapter and replaces the previous one, so the list
        // shows only the latest mFaqBean; a null or empty list is handed to the adapter as is.
        QuestionAdapter mQuestionAdapter = new QuestionAdapter(activity);
        mQuestionAdapter.setmDatas(mFaqBean);
        goods_detail_flow_text.setAdapter(mQuestionAdapter);
    }


}
