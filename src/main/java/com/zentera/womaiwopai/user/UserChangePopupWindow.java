/*
 * Bottom popup with a title, two labelled choices and a cancel entry, reporting a chosen item to a
 * registered listener as 1 or 2. The constructor inflates the layout, fills in the labels and
 * routes all clicks to onClick. It also sets full width, a white background, focus and the bottom
 * popup animation style. The owner calls setOnClick and then shows the window.
 */
package com.zentera.womaiwopai.user;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.component.LineShowItemComponent;

/**
 * @ClassName UserChangePopupWindow
 * @Description 个人性别选择框
 */
public class UserChangePopupWindow extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private View contentView;

    /**
     * Optional; when it is null, taps on either choice are ignored and the window stays open.
     */
    private OnShareClick mListener;

    public void setOnClick(OnShareClick listener) {
        this.mListener = listener;
    }

    public interface OnShareClick {

        /**
         * Receives 1 for the first choice and 2 for the second.
         */
        void onCLick(int clickId);
    }

    public UserChangePopupWindow(Context context, String title, String firstString, String secondString) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popuwindow_user_sex_layout, null);
        TextView popu_title = (TextView) contentView.findViewById(R.id.popu_title);
        LineShowItemComponent popu_first = (LineShowItemComponent) contentView.findViewById(R.id.popu_first);
        LineShowItemComponent popu_second = (LineShowItemComponent) contentView.findViewById(R.id.popu_second);
        TextView popu_delete = (TextView) contentView.findViewById(R.id.popu_delete);
        popu_title.setText(title);
        popu_first.setLable(firstString);
        popu_second.setLable(secondString);
        // The title is wired too, but onClick has no branch for its id, so tapping it does
        // nothing.
        popu_title.setOnClickListener(this);
        popu_first.setOnClickListener(this);
        popu_second.setOnClickListener(this);
        popu_delete.setOnClickListener(this);

        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 白色背景
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // The window and its content view both need focus for the key listener below to receive
        // the back key.
        this.setFocusable(true);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        // 返回键关闭弹窗
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                // Returning false lets the key event go on to other handlers after the window is
                // dismissed.
                return false;
            }
        });
        this.setContentView(contentView);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.bottom_popup_animation);
        update();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Picking a choice does not dismiss the window; only the cancel view closes it here, so
        // the listener must dismiss it if needed.
        if (id == R.id.popu_first) {
            if (mListener!=null)
                mListener.onCLick(1);
        } else if (id == R.id.popu_second) {
            if (mListener!=null)
                mListener.onCLick(2);
        } else if (id == R.id.popu_delete) {
            dismiss();
        }

    }
}
