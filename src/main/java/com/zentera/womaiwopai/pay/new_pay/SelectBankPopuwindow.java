/*
 * Shows a bottom popup listing bank cards in a ListView, full screen width and with its height
 * scaled from 440 by SceenMannage.changeHight. The constructor sets up the window, then builds the
 * adapter in initView, then hands the card list to it in initProvinceArray. The close button is
 * the only click it handles, and it dismisses the popup.
 */
package com.zentera.womaiwopai.pay.new_pay;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.pay.adapter.BankListAdapter;
import com.zentera.womaiwopai.pay.model.vo.BankCardItemVo;
import com.zentera.womaiwopai.utils.SceenMannage;

import java.util.ArrayList;
import java.util.List;

public class SelectBankPopuwindow extends PopupWindow implements View.OnClickListener {
	private Activity activity;
	private View contentView;
	
	private Button select_popu_close;
	public ListView bank_listview;
	private BankListAdapter mAdapter;
	private ArrayList<BankCardItemVo> mCardList;
	
	
	/**
	 * The same mCardList goes to the adapter twice: once through the BankListAdapter constructor
	 * and again through setArrayList.
	 */
	public SelectBankPopuwindow(Activity activity,ArrayList<BankCardItemVo> mCardList) {
		super(activity);
		this.activity = activity;
		this.mCardList = mCardList;

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popuwindow_select_bank, null);

		contentView.setFocusable(true); 
		contentView.setFocusableInTouchMode(true); 
		// The white ColorDrawable set below replaces this one, so that drawable is the background
		// the window ends up with.
		this.setBackgroundDrawable(new BitmapDrawable());
		
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		// Each setSoftInputMode call replaces the last one, so only ADJUST_RESIZE stays in effect.
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 
        this.setWidth(SceenMannage.getScreenWidth(activity));
        this.setHeight(new SceenMannage(activity).changeHight(440));
		ColorDrawable dw = new ColorDrawable(0xffffffff);
		this.setBackgroundDrawable(dw);
		
		this.setContentView(contentView);
		this.setAnimationStyle(R.style.bottom_popup_animation);
		this.update(); 
		// initView must run first, because initProvinceArray uses the mAdapter that initView
		// creates.
		initView(contentView);
		initProvinceArray(mCardList);
	}

	
	private void initProvinceArray(List<BankCardItemVo> mCardList) {
		// The cast always works here, because the constructor passes its ArrayList parameter.
		mAdapter.setArrayList((ArrayList<BankCardItemVo>) mCardList);
		
		mAdapter.notifyDataSetChanged();
	}
	
	private void initView(View view) {
		select_popu_close = (Button) view.findViewById(R.id.bank_close);
		bank_listview = (ListView) view.findViewById(R.id.bank_listview);
		
		select_popu_close.setOnClickListener(this);
		mAdapter = new BankListAdapter(activity,mCardList);
		bank_listview.setAdapter(mAdapter);
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The close button is the only view that has this listener.
		if (id == R.id.bank_close){
			this.dismiss();
		}
	}
}
