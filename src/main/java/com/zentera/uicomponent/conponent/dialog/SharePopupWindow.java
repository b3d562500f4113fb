/*
 * Shows a full-width share panel with three share targets and a cancel item, and reports taps to a
 * listener. The constructor inflates the layout and routes every item's clicks to this window's
 * onClick. That method maps each share item to a numeric code for the registered OnShareClick, and
 * cancel only dismisses the window.
 */
package com.zentera.uicomponent.conponent.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentera.uicomponent.R;

/**
 * 分享按钮窗体
 * @Package com.zentera.uicomponent.conponent
 * @ClassName: SharePopupWindow
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener{

    private Context mContext;
    private View contentView;

    /**
     * Builds the panel: inflates the share layout without a parent and wires the four items. It
     * then sets width to fill the parent, height to wrap the content, a white background and the
     * bottom slide animation before calling update.
     */
    public SharePopupWindow(Context context,int weight,int height){
        super(context);

        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.share_popup_window, null);

        contentView.setFocusable(true); // 这个很重要
        contentView.setFocusableInTouchMode(true);
        TextView weixin = (TextView) contentView.findViewById(R.id.share_weixin);
        TextView pengyouquan = (TextView) contentView.findViewById(R.id.share_pengyouquan);
        TextView lianjie = (TextView) contentView.findViewById(R.id.share_lianjie);
        TextView cancle = (TextView) contentView.findViewById(R.id.share_cancle);
        weixin.setOnClickListener(this);
        pengyouquan.setOnClickListener(this);
        lianjie.setOnClickListener(this);
        cancle.setOnClickListener(this);

        //宽度铺满,高度包裹内容
        this.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 实例化一个白色的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0xFFFFFFFF);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 弹出窗体不获取焦点
        this.setFocusable(false);
        this.setAnimationStyle(R.style.bottom_popup_animation);
        // 刷新状态
        this.update();
    }



    public interface OnShareClick{
        public void setOnShareCancle();
        public void setOnShareItemClick(int itemCode);
    }

    /**
     * Set through setOnShareClick. Until then item taps are ignored, since onClick checks for null
     * before each call.
     */
    private OnShareClick mListener;
    public void setOnShareClick(OnShareClick listener){
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Codes passed to setOnShareItemClick are weixin 0, pengyouquan 1 and lianjie 2. Item taps
        // do not dismiss the window, and cancel dismisses it without calling setOnShareCancle.
        int id = v.getId();
        if(id == R.id.share_cancle) {
            dismiss();
        }else if (id == R.id.share_weixin){
            if(mListener!= null)
                mListener.setOnShareItemClick(0);
        }else if (id == R.id.share_pengyouquan){
            if(mListener!= null)
                mListener.setOnShareItemClick(1);
        }else if (id == R.id.share_lianjie){
            if(mListener!= null)
                mListener.setOnShareItemClick(2);
        }
    }

}
