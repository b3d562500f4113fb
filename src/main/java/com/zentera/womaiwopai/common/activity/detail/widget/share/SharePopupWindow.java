/*
 * Bottom popup offering share and cancel options from the share_popup_window layout. The
 * constructor inflates the layout, registers this window as click listener on all five text views
 * and configures size, background and animation. onClick turns each view id into a share type code
 * for the registered OnShareClick. Cancel only dismisses the window. The isShow flag decides
 * whether the picture option is visible.
 */
package com.zentera.womaiwopai.common.activity.detail.widget.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentera.womaiwopai.R;

/**
 * 分享 popupwindow
 * 
 */

public class SharePopupWindow extends PopupWindow implements OnClickListener {
	private View contentView;
	private Activity activity;

	/**
	 * 构造器
	 * 
	 * @param context
	 *            所在 Activity
	 * @param isShow
	 *            是否显示分享图片
	 */
	public SharePopupWindow(Activity context, boolean isShow) {
		super(context);

		activity = context;
		contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.share_popup_window, null);

		// Making the content view focusable in both modes lets it take focus while the popup is
		// shown.
		contentView.setFocusable(true); // 这个很重要
		contentView.setFocusableInTouchMode(true);
		
		TextView picture = (TextView) contentView.findViewById(R.id.share_picture);
		TextView weixin = (TextView) contentView.findViewById(R.id.share_weixin);
		TextView pengyouquan = (TextView) contentView.findViewById(R.id.share_pengyouquan);
		TextView lianjie = (TextView) contentView.findViewById(R.id.share_lianjie);
		TextView cancle = (TextView) contentView.findViewById(R.id.share_cancle);
		picture.setOnClickListener(this);
		weixin.setOnClickListener(this);
		pengyouquan.setOnClickListener(this);
		lianjie.setOnClickListener(this);
		cancle.setOnClickListener(this);

		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The fully transparent background lets the inflated layout's own background show through.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		// Touches outside the popup do not dismiss it, so it closes only through cancel or a call
		// to dismiss.
		this.setOutsideTouchable(false);
		this.setContentView(contentView);

		// With isShow false, GONE removes the picture option from the layout, leaving no empty
		// gap.
		if (isShow) {
			picture.setVisibility(View.VISIBLE);
		} else {
			picture.setVisibility(View.GONE);
		}

		this.setAnimationStyle(R.style.bottom_popup_animation);
		this.update();
	}

	/**
	 * Stays null until setOnShareClick is called, and every share branch checks it first.
	 */
	private OnShareClick mListener;

	/** popWindow监听器 */
	public void setOnShareClick(OnShareClick listener) {
		mListener = listener;
	}

	/**
	 * Callback for the share options. Codes: 0 and 1 come from the two share buttons, 2 from the
	 * link option and 3 from the picture option.
	 */
	public interface OnShareClick {
		/**
		 * 
		 * @param view 被点击的view
		 * @param shareType
		 *            [ 0 微信好友 1 朋友圈 2 分享链接 3 保存图片]
		 */
		void setOnShareItemClick(View view, int shareType);

		/**
		 * 点击了取消
		 */
		void setOnShareCancle();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Cancel dismisses directly and does not call setOnShareCancle.
		if (id == R.id.share_cancle) {
			dismiss();

		} else if (id == R.id.share_picture) {
			// Share branches leave the popup open. If no listener is set, the click has no effect.
			if (mListener != null) {
				// 保存图片
				mListener.setOnShareItemClick(view, 3);
			}

		} else if (id == R.id.share_weixin) {
			if (mListener != null) {
				// 微信好友
				mListener.setOnShareItemClick(view, 0);
			}

		} else if (id == R.id.share_pengyouquan) {
			if (mListener != null) {
				// 朋友圈
				mListener.setOnShareItemClick(view, 1);
			}

		} else if (id == R.id.share_lianjie) {
			if (mListener != null) {
				// 分享链接
				mListener.setOnShareItemClick(view, 2);
			}

		}

	}
}
