/*
 * Shows the detail of one purchase need. onCreate wires the views and asks FindGoodProxy for the
 * need whose id arrives in the "needid" intent extra. onResponse fills the texts, the responder
 * list and a row of thumbnails from the "get_need_detail" result. needListVo is shared state: it
 * starts as a default instance, the response replaces it, and both the product image click and the
 * responder count read whatever it holds at that moment. BusinessAdapter, with ViewHolder, renders
 * each AssignVo as a row showing its logo, name and intro.
 */
package com.zentera.womaiwopai.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.model.vo.AssignVo;
import com.zentera.womaiwopai.common.model.vo.NeedListVo;
import com.zentera.womaiwopai.common.model.vo.PicVo;
import com.zentera.womaiwopai.common.proxy.FindGoodProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.mvp.persenter.ChooseGoodsTypePersenter;

import java.util.ArrayList;
import java.util.List;

public class NeedListDetailActivity extends BaseActivity {

	private TextView tv_desc;
	private TextView need_detail_content;
	private TextView tv_exp_price;
	private TextView tv_date;
	private TextView tv_daren_count;
	/**
	 * Starts as a default instance, so the click handler and the count code have an object to read
	 * before the detail response replaces it.
	 */
	private NeedListVo needListVo = new NeedListVo();
	private List<AssignVo> list = new ArrayList<AssignVo>();
	private LinearLayout ll_continer;
	private ListView ll_view;
	private ImageView goodurl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.need_list_detail_layout);
		this.flowServiceProject();
		WmwpHeadBar findgood_bar = (WmwpHeadBar) this.findViewById(R.id.findgood_bar);
		findgood_bar.setDefaultBackEvent(this);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		need_detail_content = (TextView) findViewById(R.id.need_detail_content);
		tv_exp_price = (TextView) findViewById(R.id.tv_exp_price);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_daren_count = (TextView) findViewById(R.id.tv_daren_count);
		ll_continer = (LinearLayout) findViewById(R.id.ll_continer);
		ll_view = (ListView) findViewById(R.id.ll_view);
		goodurl = (ImageView) findViewById(R.id.goodurl);
		// Opens the sale URL of the need currently held; a click before the response arrives reads
		// the default NeedListVo.
		goodurl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChooseGoodsTypePersenter.intentGooodsType(needListVo.getSaleurl(), NeedListDetailActivity.this);
			}
		});

		ll_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});		
		// 获取上页传过来需求列表ID
		String needid = getIntent().getStringExtra("needid");
		// 绑定采购意向需求列表业务逻辑
		FindGoodProxy findGoodProxy = new FindGoodProxy(getProxyCallbackHandler(), NeedListDetailActivity.this);
		// The proxy is given the callback handler; its detail result is handled in onResponse
		// under the "get_need_detail" action.
		findGoodProxy.GetNeedListDetail(needid);

		// 初始化图片加载
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	@Override
	protected void onResponse(ProxyEntity entity) {

		super.onResponse(entity);
		// 返回需求详情Action
		if ("get_need_detail".equals(entity.getAction())) {
			needListVo = (NeedListVo) entity.getData();
			need_detail_content.setText(needListVo.getContent());
			tv_exp_price.setText("期望价格¥ " + needListVo.getExpprice().toString());
			tv_date.setText(needListVo.getAddtime());
			list = needListVo.getAssigns();
			ll_view.setAdapter(new BusinessAdapter(this, list));

			// 动态创建图片
			int size = needListVo.getPics().size();
			// Cleared first, so a repeated response replaces the thumbnails instead of appending a
			// second set.
			ll_continer.removeAllViews();
			for (int i = 0; i < size; i++) {
				// 创建图片
				ImageView iv = new ImageView(this);
				String pic_url = ((PicVo) needListVo.getPics().get(i)).getMinurl();
				// 利用图片加载器加载网络图片
				ImageLoader.getInstance().displayImage(pic_url, iv);
				// Each thumbnail gets its index as its view id; for example, the third picture
				// gets id 2.
				iv.setId(i);
				// 创建图片宽，高
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(200, 200);
				lp1.leftMargin = 20;
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				ll_continer.addView(iv, lp1);
			}
		}
		// 获取经纪人回应个数，在界面底部显示
		int count = needListVo.getAssigncou();
		if (count <= 0) {
			tv_daren_count.setText("等待经济人回应");
		} else {
			tv_daren_count.setText(count + "个经济人已回应");
		}
	}

	/**
	 * Holds a row's child views on the row through setTag, so a recycled row skips findViewById.
	 */
	static class ViewHolder {

		ImageView iv_daren_icon;
		TextView tv_daren_name;
		TextView tv_daren_intro;
		TextView tv_btn;
	}

	static class BusinessAdapter extends BaseAdapter {

		private Context context;
		private List<AssignVo> tag_list;
		private LayoutInflater inflater = null;

		public BusinessAdapter(Context ct, List<AssignVo> list) {

			this.context = ct;
			this.tag_list = list;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			return tag_list.size();
		}

		@Override
		public Object getItem(int position) {

			return tag_list.get(position);
		}

		@Override
		public long getItemId(int position) {

			// The position doubles as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A null convertView means there is no recycled row, so a new row is inflated and its
			// holder attached; otherwise the holder stored in the tag is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.detail_daren_item, null);
				holder.iv_daren_icon = (ImageView) convertView.findViewById(R.id.iv_daren_icon);
				holder.tv_daren_name = (TextView) convertView.findViewById(R.id.tv_daren_name);
				holder.tv_daren_intro = (TextView) convertView.findViewById(R.id.tv_daren_intro);
				holder.tv_btn = (TextView) convertView.findViewById(R.id.tv_btn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 利用图片加载器加载网络图片
			ImageLoader.getInstance().displayImage(tag_list.get(position).getLogo(), holder.iv_daren_icon);
			String name = tag_list.get(position).getName();
			String intro = tag_list.get(position).getIntro();
			holder.tv_daren_name.setText(name);
			holder.tv_daren_intro.setText(intro);
			return convertView;
		}
	}
}
