/*
 * Shows one order. init reads the order id from the "value" intent extra, starts two
 * OrderDetailProxy requests (the order detail and its red packet state) and shows a loading
 * indicator. Both answers come back through onResponse, which either stores the OrderDetailVo and
 * renders it through updateView and initGoodsDetail, or stores the PaySuccessModel and toggles the
 * red packet image. The two click targets depend on that stored state: the goods block opens the
 * item URL from the detail, and the red packet image opens a share dialog built from the
 * PaySuccessModel.
 */
package com.zentera.womaiwopai.common.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsadex.frame.utils.UtilsToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.component.LineShowItemComponent;
import com.zentera.womaiwopai.common.fragment.OrderShareFragment;
import com.zentera.womaiwopai.common.model.PaySuccessModel;
import com.zentera.womaiwopai.common.model.vo.OrderDetailVo;
import com.zentera.womaiwopai.common.model.vo.ValueNameVo;
import com.zentera.womaiwopai.common.proxy.OrderDetailProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.mvp.persenter.ChooseGoodsTypePersenter;

import java.util.Map;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Null until the "get_detail_order" response arrives; onClick checks it before use.
	 */
	private OrderDetailVo mOrderDetailVo;
	private OrderDetailProxy mProxy;
	private LineShowItemComponent mOrderTimeLine;
	private LineShowItemComponent order_detail_state;
	private LineShowItemComponent order_detail_wuliu;
	private LineShowItemComponent order_detail_number;
	private LineShowItemComponent order_detail_after_sale;
	private LineShowItemComponent mOrderUserLine;
	private LineShowItemComponent mOrderExpressageLine;
	private LineShowItemComponent mOrderIdLine;
	private TextView mGoodsTitleText;
	private ImageView mGoodsImg;
	private LinearLayout mGoodsDetailLayout;
	private String mOrderId;
	private TextView order_give_message_text;
	private RelativeLayout order_goods_give_message_layout;
	private RelativeLayout mGoodsLayout;
	private ImageView order_hongbao;
	/**
	 * Set from the "get_order_detail_hongbao" response and handed to the share dialog.
	 */
	private PaySuccessModel mPaySuccessModel;
	private TextView order_detail_custom_type;
	private View customized_personality_layout;
	private TextView customized_content_edit;
	private TextView customized_tikuan_edit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		flowServiceProject();
		init();

	}

	private void init() {

		WmwpHeadBar mWmwpHeadBar = (WmwpHeadBar) findViewById(R.id.order_detail_headbar);
		mWmwpHeadBar.setDefaultBackEvent(this);
		mOrderId = getIntent().getStringExtra("value");
		mOrderTimeLine = (LineShowItemComponent) findViewById(R.id.order_detail_time);
		order_detail_state = (LineShowItemComponent) findViewById(R.id.order_detail_state);
		order_detail_wuliu = (LineShowItemComponent) findViewById(R.id.order_detail_wuliu);
		order_detail_number = (LineShowItemComponent) findViewById(R.id.order_detail_number);
		order_detail_after_sale = (LineShowItemComponent) findViewById(R.id.order_detail_after_sale);
		mOrderIdLine = (LineShowItemComponent) findViewById(R.id.order_detail_id);
		mOrderExpressageLine = (LineShowItemComponent) findViewById(R.id.order_detail_expressage_type);
		mOrderUserLine = (LineShowItemComponent) findViewById(R.id.order_detail_user);
		mGoodsTitleText = (TextView) findViewById(R.id.order_detail_title);
		mGoodsImg = (ImageView) findViewById(R.id.order_detail_img);
		mGoodsDetailLayout = (LinearLayout) findViewById(R.id.order_detail_layout);
		mGoodsLayout = (RelativeLayout) findViewById(R.id.order_detail_goods);
		order_hongbao = (ImageView) findViewById(R.id.order_hongbao);
		order_goods_give_message_layout = (RelativeLayout) findViewById(R.id.order_goods_give_message);
		order_give_message_text = (TextView) findViewById(R.id.order_give_message_text);
		order_detail_custom_type = (TextView) findViewById(R.id.order_detail_custom_type);
		customized_personality_layout = findViewById(R.id.customized_personality_layout);
		customized_content_edit = (TextView) findViewById(R.id.customized_content_edit);
		customized_tikuan_edit = (TextView) findViewById(R.id.customized_tikuan_edit);
		mGoodsLayout.setOnClickListener(this);
		order_hongbao.setOnClickListener(this);
		mProxy = new OrderDetailProxy(getProxyCallbackHandler(), this);
		// Both requests share one loading indicator; onResponse dismisses it on each answer, so it
		// closes at the first one, whether that answer is a success or an error.
		mProxy.requestOrderDetail(mOrderId);
		mProxy.requestOrderHongbao(mOrderId);
		showLoading();
	}

	/**
	 * 更新VIEW
	 */
	private void updateView() {

		mOrderTimeLine.setContent(mOrderDetailVo.getOrdertime());
		order_detail_state.setContent(mOrderDetailVo.getStatedesc());
		// Only a null express company or number hides its row; an empty but non-null string still
		// shows the row.
		if (mOrderDetailVo.getExpresscompany() == null) {
			order_detail_wuliu.setVisibility(View.GONE);
		} else {
			order_detail_wuliu.setVisibility(View.VISIBLE);
			order_detail_wuliu.setContent(mOrderDetailVo.getExpresscompany());
		}
		if (mOrderDetailVo.getExpressnumber() == null) {
			order_detail_number.setVisibility(View.GONE);
		} else {
			order_detail_number.setVisibility(View.VISIBLE);
			order_detail_number.setContent(mOrderDetailVo.getExpressnumber());
		}
		order_detail_after_sale.setContent(mOrderDetailVo.getAftersale());
		mOrderIdLine.setContent(mOrderDetailVo.getOrderid());
		// Each entry rewrites the same two rows, so with more than one delivery entry the last one
		// visited decides what is shown. An empty value falls back to the plain courier label; key
		// "2" shows the delivery address, and any other key shows the shop.
		for (Map.Entry<String, String> entry : mOrderDetailVo.getDeliveries().entrySet()) {
			if (TextUtils.isEmpty(entry.getValue())) {
				mOrderExpressageLine.setContent("快递配送");
			} else {
				mOrderExpressageLine.setContent(entry.getValue());
			}
			if ("2".equals(entry.getKey())) {
				mOrderUserLine.setContent(mOrderDetailVo.getAddr());
			} else {
				mOrderUserLine.setContent(mOrderDetailVo.getShop());
			}
		}
		// Type 1 hides the personal block, and type 2 shows it with its content and inscription.
		// Any other value hides the block and leaves the type text unchanged.
		if (mOrderDetailVo.getCustomtype() == 1) {
			order_detail_custom_type.setText("订制类型：同款定制");
			customized_personality_layout.setVisibility(View.GONE);
		} else if(mOrderDetailVo.getCustomtype() == 2){
			order_detail_custom_type.setText("订制类型：个性定制");
			customized_personality_layout.setVisibility(View.VISIBLE);
			customized_content_edit.setText(mOrderDetailVo.getCustomcontent());
			customized_tikuan_edit.setText(mOrderDetailVo.getCustominscribe());
		} else {
			customized_personality_layout.setVisibility(View.GONE);
		}
		// The message block appears only when the remark has text; null and empty both hide it.
		if (TextUtils.isEmpty(mOrderDetailVo.getRemark())) {
			order_goods_give_message_layout.setVisibility(View.GONE);
		} else {
			order_goods_give_message_layout.setVisibility(View.VISIBLE);
			order_give_message_text.setText(mOrderDetailVo.getRemark());
		}
		mGoodsTitleText.setText(mOrderDetailVo.getGoodsname());
		// Caches the thumbnail in memory and on disk and follows its EXIF orientation.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
		ImageLoader.getInstance().displayImage(mOrderDetailVo.getMinpic(), mGoodsImg, options);
		initGoodsDetail();
	}

	/**
	 * 初始化商品详细价格等
	 */
	private void initGoodsDetail() {

		// Cleared first, so each call rebuilds the price rows rather than appending to the old
		// ones.
		mGoodsDetailLayout.removeAllViews();
		for (int i = 0; i < mOrderDetailVo.getPricevos().size(); i++) {
			// Adds one row per ValueNameVo, with the name as label and the value as content, no
			// divider line and a transparent background.
			LineShowItemComponent mItem = new LineShowItemComponent(this);
			mItem.setLable(((ValueNameVo) mOrderDetailVo.getPricevos().get(i)).getName());
			mItem.setContent(((ValueNameVo) mOrderDetailVo.getPricevos().get(i)).getValue());
			mItem.isShowLine(false);
			mItem.setBackgroundColor(getResources().getColor(R.color.transparent));
			mGoodsDetailLayout.addView(mItem);
		}
	}

	/**
	 * 处理返回数据 
	 */
	@Override
	protected void onResponse(ProxyEntity entity) {

		// Dismissed before anything else, so an error response also closes the indicator.
		dismissLoading();
		super.onResponse(entity);
		String action = entity.getAction();
		// Any non-zero error code takes this branch, whatever the action. The data is then read as
		// a message string, and a null or empty one falls back to the generic HTTP error text.
		if (entity.getErrorCode() != 0) {
			String msg = (String) entity.getData();
			if (msg != null && !TextUtils.isEmpty(msg)) {
				UtilsToast.showToast(msg);
			} else {
				UtilsToast.showToast(getResources().getString(R.string.http_error_tips));
			}
		} else if ("get_detail_order".equals(action)) {
			mOrderDetailVo = (OrderDetailVo) entity.getData();
			updateView();
		} else if ("get_order_detail_hongbao".equals(action)) {
			mPaySuccessModel = (PaySuccessModel) entity.getData();
			// Only 1 and 0 change the visibility; any other value leaves the image as it was.
			if (mPaySuccessModel.getIsshow() == 1) {
				order_hongbao.setVisibility(View.VISIBLE);
			} else if (mPaySuccessModel.getIsshow() == 0) {
				order_hongbao.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.order_detail_goods:
			// Clicks before the detail has loaded are ignored.
			if (mOrderDetailVo == null) {
				break;
			}
			ChooseGoodsTypePersenter.intentGooodsType(mOrderDetailVo.getItemurl(), this);
			break;
		case R.id.order_hongbao:
			// Uses whatever PaySuccessModel is stored; only the red packet response sets it.
			OrderShareFragment dialog = OrderShareFragment.newInstance(mPaySuccessModel);
			dialog.show(getFragmentManager(), "loginDialog");
			break;
		}
	}
}
