/*
 * Builds a full-width bottom popup with a price field and a button, and hands the typed text to a
 * listener. The constructor inflates the layout, routes the button's clicks to this class's
 * onClick, and sets the size, background and animation. Callers register a listener with
 * setmListener and show the popup themselves. A click forwards the raw text only when a listener
 * is set, and the popup stays open afterwards.
 */
package com.zentera.womaiwopai.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zentera.womaiwopai.R;

public class ChangePricePopupWindow extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private View contentView;

    private EditText et_find_good_price;

    private OnChangePopuWindowListener mListener;

    public ChangePricePopupWindow(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so the root's layout params are not applied; the
        // size comes from setWidth and setHeight below.
        contentView = inflater.inflate(R.layout.popuwindow_show_price, null);
        contentView.setFocusable( true );
        contentView.setFocusableInTouchMode( true );

        this.setBackgroundDrawable(new BitmapDrawable());
        // A focusable popup lets the EditText take keyboard input, and with outside touch enabled
        // a tap outside the popup dismisses it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // Each call replaces the whole soft input mode, so ADJUST_RESIZE is the mode that stays in
        // force.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        et_find_good_price = (EditText)contentView.findViewById(R.id.et_find_good_price);
        Button find_good_btn = (Button)contentView.findViewById(R.id.find_good_btn);
        find_good_btn.setOnClickListener(this);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0xFFFFFFFF);
        this.setBackgroundDrawable(dw);
        this.setContentView(contentView);
        this.setAnimationStyle(R.style.bottom_popup_animation);
        this.update();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.find_good_btn:
                if (mListener!=null){
                    // The text is passed unparsed and may be empty; checking it as a price and
                    // dismissing the popup are left to the listener.
                    mListener.onChangePopuClick(et_find_good_price.getText().toString());
                }
                break;
        }
    }

    public void setmListener(OnChangePopuWindowListener mListener) {
        this.mListener = mListener;
    }

    public interface OnChangePopuWindowListener{
        void onChangePopuClick(String price);
    }
}
