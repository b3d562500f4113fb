/*
 * Ties a holder to each inflated row through the view's tag, so a recycled convertView brings back
 * its holder together with the views already found.
 */
package com.zentera.uicomponent.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用ViewHolder：缓存一行里按id找过的控件，随convertView一起复用
 */
public class BaseViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private View mConvertView;

	private BaseViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * convertView为空时新建一行，否则取回它带着的holder
	 */
	public static BaseViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new BaseViewHolder(context, parent, layoutId);
		}
		// convertView must have been created by this class, or the cast fails. The holder is tied
		// to one layout, so the rows must all use one layout id.
		return (BaseViewHolder) convertView.getTag();
	}

	public View getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			// An id not found in the row gives null, and it is looked up again on the next call.
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return view;
	}

	public View getConvertView() {
		return mConvertView;
	}
}
