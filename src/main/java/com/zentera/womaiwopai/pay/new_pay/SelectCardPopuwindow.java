/*
 * Shows a bottom popup with an order countdown and a list made of three fixed payment methods
 * followed by the user's saved cards. The constructor takes "orderid", "counttime" and "payable"
 * from mSubmit, starts the countdown and builds the list. Tapping an item stores its name and id,
 * then resubmits the order through PayProxy_1. mHandler receives the proxy results. On
 * "pay_submit" it stores the new order id, broadcasts it, dismisses the popup and sends the user
 * to the chosen payment route. It also handles "req_alipay" and "get_order_price" results.
 */
package com.zentera.womaiwopai.pay.new_pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.obsadex.frame.utils.SysoutUtils;
import com.obsadex.frame.utils.UtilsToast;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.component.TimerTextView;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.pay.activity.AddBankCardActivity;
import com.zentera.womaiwopai.pay.activity.BankCardPayActivity;
import com.zentera.womaiwopai.pay.activity.PaySuccessActivity;
import com.zentera.womaiwopai.pay.model.vo.PayModel;
import com.zentera.womaiwopai.pay.model.vo.PayModel.CardsBean;
import com.zentera.womaiwopai.pay.model.vo.RequestHadCardVo;
import com.zentera.womaiwopai.pay.new_pay.adapter.SelectCardAdapter;
import com.zentera.womaiwopai.pay.proxy.AlipayProxy;
import com.zentera.womaiwopai.pay.proxy.PayProxy_1;
import com.zentera.womaiwopai.pay.proxy.WeixinProxy;
import com.zentera.womaiwopai.utils.TimeUtils;
import com.zentera.womaiwopai.utils.notify.DataChangeNotification;
import com.zentera.womaiwopai.utils.notify.IssueKey;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectCardPopuwindow extends PopupWindow implements View.OnClickListener, SelectCardAdapter.OnItemClickListeners {
	private static final String WX_APP_ID = "YOUR_WX_APP_ID";

	private Activity activity;
	private View contentView;
	
	private Button select_popu_close;
	private TimerTextView select_popu_card_time;
	private RecyclerView card_select_recyclerview;
	private SelectCardAdapter mAdapter;
	
	/**
	 * This map is passed whole to requestOrderSubmit. The code reads its keys "orderid",
	 * "counttime" and "payable".
	 */
	private Map<String, String> mSubmit;
	/**
	 * SelectPayType matches these exact strings, so a label changed here must also be changed
	 * there.
	 */
	private String[] payTypeArray = {"微信支付","支付宝支付","银联支付"};
	/**
	 * The three method entries come first, then the saved cards. With two cards the list has five
	 * rows: positions 0 to 2 are methods and 3 to 4 are cards.
	 */
	private List<CardsBean> mAllList = new ArrayList<CardsBean>();
	private String orderid;
	/**
	 * cardName and cardId are set when an item is tapped. They are read only after the
	 * "pay_submit" result arrives in mHandler.
	 */
	private String cardName;	// 卡名字
	private String cardId;
	
	public SelectCardPopuwindow(Activity activity,List<CardsBean> mCardList,Map<String, String> mSubmit) {
		super(activity);
		this.activity = activity;
		this.mSubmit = mSubmit;
		// This starting id is replaced by the id returned in each successful "pay_submit".
		orderid = mSubmit.get("orderid");
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popuwindow_select_card, null);

		contentView.setFocusable(true); 
		contentView.setFocusableInTouchMode(true); 
		this.setBackgroundDrawable(new BitmapDrawable());
		
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable(0x00);
		this.setBackgroundDrawable(dw);
		
		this.setContentView(contentView);
		this.setAnimationStyle(R.style.bottom_popup_animation);
		this.update(); 
		
		// initView must run before the countdown and the list setup, because both use the views
		// and the adapter it creates.
		initView(contentView);
		// 初始化倒计时
		refreshCountTime(mSubmit.get("counttime"));
		
		initProvinceArray(mCardList);
	}

	
	private void initProvinceArray(List<CardsBean> mCardList) {
		for (int i = 0; i < payTypeArray.length; i++) {
			CardsBean mCardBean = new CardsBean();
			// The method entries carry id -1, so cardId becomes "-1" for them. SelectPayType sends
			// these entries by name and never reads that id.
			mCardBean.setId(-1);
			mCardBean.setName(payTypeArray[i]);
			
			mAllList.add(mCardBean);
		}
		// A null mCardList makes addAll throw NullPointerException.
		mAllList.addAll(mCardList);
		
		mAdapter.setmArrayList(mAllList);
		mAdapter.notifyDataSetChanged();
	}
	
	private void initView(View view) {
		select_popu_close = (Button) view.findViewById(R.id.select_popu_close);
		select_popu_card_time = (TimerTextView) view.findViewById(R.id.select_popu_card_time);
		card_select_recyclerview = (RecyclerView) view.findViewById(R.id.card_select_recyclerview);
		card_select_recyclerview.setLayoutManager(new LinearLayoutManager(activity));
		
		select_popu_close.setOnClickListener(this);
		mAdapter = new SelectCardAdapter(mAllList,activity);
		mAdapter.setOnItemClickListener(this);
		card_select_recyclerview.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.select_popu_close){
			this.dismiss();
		}
	}

	@Override
	public void onItemClick(View view, Object data, int position) {
		// mAllList is replaced by the list the adapter passes in, and position indexes into that
		// list.
		mAllList = (List<CardsBean>) data;
		cardName = mAllList.get(position).getName();
		// The order is resubmitted before any payment starts, and the payment route is picked only
		// when the "pay_submit" result arrives.
		cardId = "" + mAllList.get(position).getId();
		// 刷新订单号
		new PayProxy_1(mHandler, activity).requestOrderSubmit(mSubmit, orderid);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the popup. Each
	 * ProxyEntity action string selects a branch, and a null message or null obj is ignored.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg == null || msg.obj == null) {

			} else {
				if (msg.obj instanceof ProxyEntity) {
					ProxyEntity entity = (ProxyEntity) msg.obj;
					
					if (entity.getAction() == "req_alipay") {
						// Error code 10 carries a message string in data, which is shown as a
						// toast. Any other code is treated as paid: PaySuccessActivity opens with
						// the order id and the host activity finishes.
						if (entity.getErrorCode() == 10) {
							UtilsToast.showToast((String) entity.getData());
						} else {

							// 已经成功支付的订单
							Intent resultIntent = new Intent(activity, PaySuccessActivity.class);
							resultIntent.putExtra("value", orderid);
							activity.startActivity(resultIntent);
							activity.finish();
						}
						return;
					}else if (entity.getAction() == "pay_submit") {
						// 提交数据
						if (entity.getErrorCode() == 10) {
							UtilsToast.showToast((String) entity.getData());
						} else {
							// On success, data is the new order id. It is broadcast, used for the
							// payment route, and stored so later callbacks use it too.
							orderid = (String) entity.getData();
							// 通知刷新列表
							DataChangeNotification.getInstance().notifyDataChanged(IssueKey.PAY_ITEM_CLICK_RETURN,orderid);
							// 关闭支付列表
							SelectCardPopuwindow.this.dismiss();
							// 选择支付列表
							SelectPayType(cardName, orderid);
						}
					}else if (entity.getAction() == "get_order_price") {
						PayModel payModel = (PayModel) entity.getData();
						// Long.valueOf throws NumberFormatException if the count time is null or
						// not numeric.
						long ms = Long.valueOf(payModel.getCounttime());
						// 刷新倒计时 直接让服务器下发的时间开始走
						if(ms == 0 || ms < 0){
							select_popu_card_time.stopRun();
							DataChangeNotification.getInstance().notifyDataChanged(IssueKey.ORDER_PASS);
						}else{
							// Each colon-separated field of the formatted time becomes one element
							// of longtime, in the same order, and goes to the timer together with
							// the raw millisecond value.
							String[] time = TimeUtils.formatTime(ms).split(":");
							long[] longtime = new long[time.length];
							for (int i = 0; i < time.length; i++) {
								longtime[i] = Long.valueOf(time[i]);
							}
							select_popu_card_time.setTimes(longtime,ms);
							// The timer is started only when it is not already running. A refresh
							// updates the values without calling beginRun again.
							if (!select_popu_card_time.isRun()) {
								select_popu_card_time.beginRun(true);
							}
						}
					}
				} else {
					SysoutUtils.out("proxy callback object is not ProxyEntity");
				}
			}
		}
	};
	
	/**
	 * Sends the user to a payment route by entry name: the three method labels each have their own
	 * branch, and any other name is treated as a saved card.
	 */
	private void SelectPayType(String payName, String orderid) {
		if("微信支付".equals(payName)){
			// 微信支付
			IWXAPI mApi = WXAPIFactory.createWXAPI(activity, WX_APP_ID, false);
			mApi.registerApp(WX_APP_ID);
			// 判断当前用户是否安装了微信客户端
			if (!mApi.isWXAppInstalled()) {
				// The toast does not stop the branch; the WeChat pay request below is sent either
				// way.
				UtilsToast.showToast("未安装微信客户端，请先安装微信客户端。");
			}
			// This branch stores "1" under this preference key, while the other two activity
			// routes pass "2" as an intent extra.
			SharedPreferencesManager.setSharedPreferencesItemValue("isBaozhengjing", "isBaozhengjing", "1");
			WeixinProxy mWeixinProxy = new WeixinProxy(mHandler, activity);
			mWeixinProxy.requestWeixinPay(orderid);
		}else if("支付宝支付".equals(payName)){
			// 支付宝支付
			AlipayProxy mAlipayProxy = new AlipayProxy(mHandler, activity);
			mAlipayProxy.requestAlipayPay(orderid);
		}else if("银联支付".equals(payName)){
			// 银联支付
			Intent cardIntent = new Intent(activity, AddBankCardActivity.class);
			// AddBankCardActivity receives the order id together with "bidtype" and
			// "isBaozhengjing" extras.
			cardIntent.putExtra("value", orderid);
			cardIntent.putExtra("bidtype", "2");
			cardIntent.putExtra("isBaozhengjing", "2");
			activity.startActivity(cardIntent);
		}else{
			// 银行卡支付
			Intent hasCardIntent = new Intent(activity, BankCardPayActivity.class);
			// A saved card is paid with a RequestHadCardVo carrying the refreshed order id, the
			// tapped card id and the "payable" amount from mSubmit.
			RequestHadCardVo hasVo = new RequestHadCardVo();
			hasVo.setOrderid(orderid);
			hasVo.setCardid(cardId);
			hasVo.setMoney(mSubmit.get("payable"));
			hasCardIntent.putExtra("value", hasVo);
			hasCardIntent.putExtra("isBaozhengjing", "2");
			activity.startActivity(hasCardIntent);
		}
	}
	
	/**
	 * 刷新倒计时
	 * @param countTime
	 */
	private void refreshCountTime(String countTime){
		// countTime is the "counttime" entry from mSubmit. A missing or non-numeric value throws
		// NumberFormatException here.
		long ms = Long.valueOf(countTime);
		// 刷新倒计时 直接让服务器下发的时间开始走
		if(ms == 0 || ms < 0){
			// A zero or negative time stops the timer and broadcasts ORDER_PASS instead of
			// counting down.
			select_popu_card_time.stopRun();
			DataChangeNotification.getInstance().notifyDataChanged(IssueKey.ORDER_PASS);
		}else{
			String[] time = TimeUtils.formatTime(ms).split(":");
			long[] longtime = new long[time.length];
			for (int i = 0; i < time.length; i++) {
				longtime[i] = Long.valueOf(time[i]);
			}
			select_popu_card_time.setTimes(longtime,ms);
			if (!select_popu_card_time.isRun()) {
				select_popu_card_time.beginRun(true);
			}
		}
	}
}
