/*
 * Adapts a list of BankCardItemVo to rows that show only the bank name. It inflates bank_list_item
 * when no recycled row is given and reuses the row otherwise. A null list counts as empty.
 */
package com.zentera.womaiwopai.pay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.pay.model.vo.BankCardItemVo;

import java.util.ArrayList;

/**
 * 快捷支付银行列表
 */
public class BankListAdapter extends BaseAdapter {
	private Activity mActivity;
	private ArrayList<BankCardItemVo> mArrayList;

	public BankListAdapter(Activity activity, ArrayList<BankCardItemVo> arrayList) {
		mActivity = activity;
		mArrayList = arrayList;
	}

	/**
	 * Replaces the backing list without calling notifyDataSetChanged, so the caller must do that
	 * for the list to refresh.
	 */
	public void setArrayList(ArrayList<BankCardItemVo> arrayList) {
		mArrayList = arrayList;
	}

	@Override
	public int getCount() {
		return mArrayList != null ? mArrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.bank_list_item, parent, false);
		}
		TextView nameText = (TextView) convertView.findViewById(R.id.bank_list_item_name);
		nameText.setText(mArrayList.get(position).getName());
		return convertView;
	}
}
