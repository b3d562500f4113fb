/*
 * Shows each string of an array as one text row, inflating simple_string_list_item and caching the
 * row's TextView as its tag. A null array counts as empty, and both setArrayList and setTextColor
 * refresh the list.
 */
package com.zentera.womaiwopai.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentera.womaiwopai.R;

// 单行文字列表适配器（搜索历史、快递类型）
public class SimpleStringAdapter extends BaseAdapter {

	private Context context;
	private String[] mArrayList;
	private int mTextColor;
	/**
	 * Stays false until setTextColor is called, so rows keep the layout's own text color until
	 * then, and nothing here turns the flag back off.
	 */
	private boolean hasTextColor = false;

	public SimpleStringAdapter(Context context, String[] arrayList) {
		this.context = context;
		this.mArrayList = arrayList;
	}

	public void setArrayList(String[] arrayList) {
		this.mArrayList = arrayList;
		notifyDataSetChanged();
	}

	public void setTextColor(int color) {
		this.mTextColor = color;
		this.hasTextColor = true;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mArrayList == null ? 0 : mArrayList.length;
	}

	@Override
	public Object getItem(int position) {
		return mArrayList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.simple_string_list_item, parent, false);
			textView = (TextView) convertView
					.findViewById(R.id.simple_string_list_item_text);
			// The tag holds the TextView itself rather than a holder object, because the row has
			// only one child to cache.
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}
		textView.setText(mArrayList[position]);
		// Once a color is set, every row gets it, whether the row is new or recycled.
		if (hasTextColor) {
			textView.setTextColor(mTextColor);
		}
		return convertView;
	}
}
