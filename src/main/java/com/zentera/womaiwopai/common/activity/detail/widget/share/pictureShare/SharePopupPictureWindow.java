/*
 * Popup that renders a share card for a product: the main image, the price with an optional
 * activity discount, the name, and a QR code that links to the sale id. The constructor inflates
 * the layout, wires clicks and then calls setDataMessage. setDataMessage starts an asynchronous
 * image load through xUtils. The load tracks its progress in the shared-preferences flag
 * isDownLoadPicture. onClick reads that flag so sharing and saving wait for the image. The
 * share_group view is captured to a file through SavePictureUtils, and share clicks pass the saved
 * path to the OnShareClick listener.
 */
package com.zentera.womaiwopai.common.activity.detail.widget.share.pictureShare;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.obsadex.frame.utils.SysoutUtils;
import com.obsadex.frame.utils.UtilsToast;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.detail.utils.PermissionUtils;
import com.zentera.womaiwopai.common.activity.detail.utils.SavePictureUtils;
import com.zentera.womaiwopai.common.activity.detail.utils.ZxingUtils;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.mvp.model.GoodsDetailModel;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 图片分享 popupwindow
 * 
 */

public class SharePopupPictureWindow extends PopupWindow implements OnClickListener {
	private View contentView;
	private Activity activity;
	/**
	 * Root of the card region that SavePictureUtils captures into the shared or saved image.
	 */
	private RelativeLayout share_group;
	private ProgressBar share_progress;

	private OnShareClick mListener;
	private TextView share_price;
	/**
	 * Sale id that goes into the QR code link built in setDataMessage.
	 */
	private String saleId;
	private String shareUrl = null;
	private TextView masonry_item_discount_tips;
	private TextView masonry_item_cost_price;
	private TextView masonry_item_line_1;
	private TextView share_old_price;

	/**
	 * 构造器
	 * 
	 * @param mData
	 *            商品数据
	 * @param mSaleid
	 *            用于生成二维码链接
	 */
	public SharePopupPictureWindow(Activity context, GoodsDetailModel.ValueBean mData, String mSaleid, int width,
			int heigth) {
		super(context);

		activity = context;
		saleId = mSaleid;
		contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.share_popup_picture_window, null);
		contentView.setFocusable(true); // 这个很重要
		contentView.setFocusableInTouchMode(true);

		share_group=(RelativeLayout)contentView.findViewById(R.id.share_group);
		share_progress=(ProgressBar)contentView.findViewById(R.id.share_progress);
		TextView weixin = (TextView) contentView.findViewById(R.id.share_weixin);
		TextView pengyouquan = (TextView) contentView.findViewById(R.id.share_pengyouquan);
		TextView picture = (TextView) contentView.findViewById(R.id.share_savesd);
		TextView cancle = (TextView) contentView.findViewById(R.id.share_cancle);
		share_price=(TextView)contentView.findViewById(R.id.share_price);

		masonry_item_discount_tips=(TextView)contentView.findViewById(R.id.masonry_item_discount_tips);
		masonry_item_cost_price=(TextView)contentView.findViewById(R.id.masonry_item_cost_price);
		masonry_item_line_1=(TextView)contentView.findViewById(R.id.masonry_item_line_1);
		share_old_price=(TextView)contentView.findViewById(R.id.share_old_price);

		weixin.setOnClickListener(this);
		pengyouquan.setOnClickListener(this);
		picture.setOnClickListener(this);
		cancle.setOnClickListener(this);

		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		this.setOutsideTouchable(false);

		this.setContentView(contentView);
		this.setAnimationStyle(R.style.bottom_popup_animation);
		this.update();

		setDataMessage(mData);
	}

	/** popWindow监听器 */
	public void setOnShareClick(OnShareClick listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
        // The flag lives in shared preferences, so every instance shares it, and it is read again
        // on each click. It defaults to true if never written. onWaiting sets it false and only
        // onSuccess sets it back to true, so after onError it stays false and every share or save
        // click shows the wait toast.
        boolean isDownLoadPicture= SharedPreferencesManager.getSharedPreferencesItemValue("isDownLoadPicture",true);
        if (id == R.id.share_cancle) {
			dismiss();
		} else if (id == R.id.share_weixin) {
			if (mListener != null) {
                if(isDownLoadPicture){
				    // If the permission check returns false, this click does nothing further.
				    if(PermissionUtils.isSDcardPermission(activity)){
				        // 微信好友
				        SavePictureUtils savePictureUtils= new SavePictureUtils();
					    // The save branch below passes true as the last argument, and this share
					    // branch passes false.
					    String photoPath = savePictureUtils.takePhotoSaved (activity,share_group,false);
					    // The popup is not dismissed here; the listener decides that.
					    mListener.setOnShareItemClick(0,photoPath);
				    }
                }else{
                    UtilsToast.showToast("图片未加载完全，请等待加载完成再分享");
                }

			}
		} else if (id == R.id.share_pengyouquan) {
			if (mListener != null) {
                if(isDownLoadPicture){
                    if(PermissionUtils.isSDcardPermission(activity)){
                        // 朋友圈
                        SavePictureUtils savePictureUtils= new SavePictureUtils();
                        String photoPath = savePictureUtils.takePhotoSaved(activity,share_group,false);
                        mListener.setOnShareItemClick(1,photoPath);
                    }
                }else{
                    UtilsToast.showToast("图片未加载完全，请等待加载完成再分享");
                }
			    }
		} else if (id == R.id.share_savesd) {
                // Saving needs no listener, unlike the two share branches.
                if(isDownLoadPicture){
				    if(PermissionUtils.isSDcardPermission(activity)){
				       SavePictureUtils savePictureUtils= new SavePictureUtils();
					    savePictureUtils.takePhotoSaved (activity,share_group,true);
					    // takePhotoSaved's return value isn't checked, so the saved toast and the
					    // dismiss always follow the call.
					    UtilsToast.showToast("图片已保存至相册，请在相册查看");
					    dismiss();
				    }
                }else{
                    UtilsToast.showToast("图片未加载完全，请等待加载完成再分享");
                }

		}
	}


	/**
	 * Fills the card from mData. getPics() must hold at least one entry, because the main image
	 * comes from index 0.
	 */
	private void setDataMessage(GoodsDetailModel.ValueBean mData) {
		// 商品主图
		ImageOptions imageOptions = new ImageOptions.Builder()
				.setConfig(Bitmap.Config.RGB_565).setImageScaleType(ImageView.ScaleType.FIT_CENTER)
				.build();

		// The load is asynchronous, so the progress callbacks below run after the constructor has
		// returned.
		x.image().bind((ImageView) contentView.findViewById(R.id.share_icon), mData.getPics().get(0).getUrl(), imageOptions,

				new Callback.ProgressCallback<Drawable>() {
					@Override
					public void onWaiting() {

						share_progress.setVisibility(View.VISIBLE);
						SysoutUtils.out("onWaiting");
                        // The flag is cleared only when the loader reports waiting, which marks
                        // the image as not ready.
                        SharedPreferencesManager.setSharedPreferencesItemValue("isDownLoadPicture",false);
					}

					@Override
					public void onStarted() {
					    SysoutUtils.out("onStarted");
					}

					@Override
					public void onLoading(long total, long current, boolean isDownloading) {
					    // The multiplication is done in long before the cast, so large byte counts
					    // don't overflow. Example: total 2000 and current 500 give 25. An unknown
					    // total of 0 or less shows 0 instead of dividing by zero.
					    int i = total > 0 ? (int) (current * 100 / total) : 0;
						share_progress.setProgress(i);
					    SysoutUtils.out("onLoading-------"+i);
					}

					@Override
					public void onSuccess(Drawable result) {
					    SysoutUtils.out("onSuccess");
                        // The flag turns true again only here, and the bar is hidden and reset for
                        // any later load.
                        SharedPreferencesManager.setSharedPreferencesItemValue("isDownLoadPicture",true);
						share_progress.setVisibility(View.GONE);
						share_progress.setProgress(0);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
					    SysoutUtils.out("onError");
					    // The error path hides the bar but leaves the flag false.
					    UtilsToast.showToast(activity.getResources().getString(R.string.network_is_not_available));
						share_progress.setVisibility(View.GONE);
					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {
						SysoutUtils.out("onCancelled");
					}

					@Override
					public void onFinished() {
						SysoutUtils.out("onFinished");
					}
				});

        // With no activity price, the price stays plain and the discount tip, old price and
        // divider line are hidden. Otherwise all three are shown, the tip shows the activity
        // intro, and the old price label carries the activity price with a strike-through paint
        // flag.
        if (TextUtils.isEmpty(mData.getActivityprice())) {

            share_price.setTextColor(Color.parseColor("#000000"));
            masonry_item_discount_tips.setVisibility(View.GONE);
            share_old_price.setVisibility(View.GONE);
            masonry_item_line_1.setVisibility(View.GONE);
        } else {
            share_price.setTextColor(Color.parseColor("#FFFF4040"));
            masonry_item_discount_tips.setVisibility(View.VISIBLE);
            share_old_price.setVisibility(View.VISIBLE);
            masonry_item_line_1.setVisibility(View.VISIBLE);
            masonry_item_discount_tips.setText(mData.getActivityintro());
            share_old_price.setText("原价" + mData.getActivityprice());
            share_old_price.getPaint().setAntiAlias(true);//抗锯齿
            share_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }


		// Concatenating with an empty string turns the value into a String for setText.
		share_price.setText("" + mData.getFmtprice());
		// 商品名称
		((TextView) contentView.findViewById(R.id.share_title)).setText("" + mData.getGoodsname());
		// 二维码
		shareUrl = "http://auction.shop.example/item/" + saleId + ".html";
		if (!TextUtils.isEmpty(shareUrl)) {
			Bitmap qrBitmap = null;
			try {
				// On WriterException qrBitmap stays null, and setImageBitmap(null) leaves the QR
				// image view empty.
				qrBitmap = ZxingUtils.createQRCode(shareUrl, 500);
			} catch (WriterException e) {
				e.printStackTrace();
			}
			((ImageView) contentView.findViewById(R.id.share_zxing_icon)).setImageBitmap(qrBitmap);

		}

	}

	/**
	 * This window only ever sends share types 0 and 1, together with the path of the captured
	 * image.
	 */
	public interface OnShareClick {
		/**
		 * @param shareType
		 *            [ 0 微信好友 1 朋友圈 ]
		 * @param photoPath 保存的分享图片路径
		 */
		void setOnShareItemClick(int shareType,String photoPath);

		/**
		 * 点击了取消
		 */
		void setOnShareCancle();
	}

}
