/*
 * Drives a picture-picking grid: each cell shows a local image with a check mark, and tapping the
 * image adds it to or removes it from the static selectedImage list, capped at maxSelectedNum.
 * Each change to the list calls the listener's onSelectChange. Since the list is static, every
 * adapter instance shares it until reset() replaces it.
 */
package com.zentera.uicomponent.conponent.pickpic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zentera.uicomponent.R;
import com.zentera.uicomponent.base.adapter.BaseViewHolder;
import com.zentera.uicomponent.base.adapter.CommonAdapter;
import com.zentera.uicomponent.conponent.dialog.WmwpToast;
import com.zentera.uicomponent.conponent.pickpic.bean.ImageVo;
import com.zentera.uicomponent.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图片选择适配器
 * **/
public class MultiplePickPicGridViewAdapter extends CommonAdapter<ImageVo> {
	// 最多能选几张图
	public int maxSelectedNum = 3;

	/**
	 * Membership checks use List.contains and remove, so they rely on how ImageVo defines equals.
	 */
	public static List<ImageVo> selectedImage = new ArrayList<ImageVo>();

	private OnPicStateChangeListener mListener;

	public MultiplePickPicGridViewAdapter(Context context, List<ImageVo> mDatas, final int itemLayoutId, int maxNum,
			OnPicStateChangeListener listener) {
		super(context, mDatas, itemLayoutId);
		this.maxSelectedNum = maxNum;
		mListener = listener;
	}



	public void reset() {
		selectedImage = new ArrayList<ImageVo>();
	}

	@Override
	public void convert(BaseViewHolder baseViewHolder, final ImageVo item) {
		final ImageView itemImage = (ImageView) baseViewHolder.getView(R.id.id_item_image);
		final ImageView selectImage = (ImageView) baseViewHolder.getView(R.id.id_item_select);
		// The cell starts from the unselected look so a view that last showed a selected picture
		// keeps no stale check mark or filter; the block at the end restores both when this item
		// is in the list.
		selectImage.setImageResource(R.mipmap.picture_unselected);// 设置未选中背景

		ImageLoaderUtils.displaySmallImage("file://" + item.getLocalUri(), itemImage);

		itemImage.setColorFilter(null);
		// 设置ImageView的点击事件
		itemImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 已经选择过该图片
				if (selectedImage.contains(item)) {
					item.setSelected(false);
					selectedImage.remove(item);
					selectImage.setImageResource(R.mipmap.picture_unselected);
					itemImage.setColorFilter(null);
					mListener.onSelectChange();

				} else {
					// 如果选择的大于等于了最大个数，则不再允许继续选

					if (selectedImage.size() >= maxSelectedNum) {
						WmwpToast.makeText(mContext, "超过最大选择张数", Toast.LENGTH_SHORT).show();

					} else {
						// 否则继续选张添加
						item.setSelected(true);
						selectedImage.add(item);
						selectImage.setImageResource(R.mipmap.pictures_selected);
						itemImage.setColorFilter(Color.parseColor("#77000000"));
						mListener.onSelectChange();

					}

				}
			}
		});

		if (selectedImage.contains(item)) {
			item.setSelected(true);
			selectImage.setImageResource(R.mipmap.pictures_selected);
			itemImage.setColorFilter(Color.parseColor("#77000000"));
		}

	}

	private void updateSelected(boolean shouldBeSelected) {

	}

	public static interface OnPicStateChangeListener {
		void onSelectChange();
	}
}
