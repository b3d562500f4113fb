/*
 * Renders a list of goods attributes, one row per attribute: the name followed by a full-width
 * colon, and a tag flow of its values built by an anonymous TagAdapter. Values flagged with
 * hascontent 1 get a visible icon and their own text color, and tapping them passes the value's
 * markid as a string, the sale id and the value name to the presenter. setmPresenter and setSaleid
 * must be called before such a tap, since the click reads both fields.
 */
package com.zentera.womaiwopai.common.activity.detail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsadex.frame.view.widget.pullrecycleview.BaseListAdapter;
import com.obsadex.frame.view.widget.pullrecycleview.BaseViewHolder;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.detail.widget.flowlayout.FlowLayout;
import com.zentera.womaiwopai.common.activity.detail.widget.flowlayout.TagAdapter;
import com.zentera.womaiwopai.common.activity.detail.widget.flowlayout.TagFlowLayout;
import com.zentera.womaiwopai.mvp.model.GoodsDetailModel;
import com.zentera.womaiwopai.mvp.persenter.GoodsDetailPersenter;

import java.util.List;

public class WorkAdapter extends BaseListAdapter {

	private LayoutInflater layoutInflater;
	private Context context;
	private String saleid;
	private GoodsDetailPersenter mPresenter;

	public void setmPresenter(GoodsDetailPersenter mPresenter) {
		this.mPresenter = mPresenter;
	}

	public WorkAdapter(Context context) {
		super(context);
		this.context = context;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setSaleid(String saleid) {
		this.saleid = saleid;
	}

	@Override
	protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent,
																										int viewType) {
		View view = layoutInflater.inflate(
				R.layout.activity_goods_detail_work_item, parent, false);
		ViewHolder_1 viewHolder = new ViewHolder_1(view);
		return viewHolder;
	}

	public class ViewHolder_1 extends BaseViewHolder {

		TagFlowLayout goods_detail_work_flow;
		TextView goods_detail_work_zhuangbiao;

		public ViewHolder_1(View itemView) {
			super(itemView);
			goods_detail_work_flow=(TagFlowLayout)itemView.findViewById(R.id.goods_detail_work_flow);
			goods_detail_work_zhuangbiao=(TextView)itemView.findViewById(R.id.goods_detail_work_zhuangbiao);
		}

		@Override
		public void onItemClick(View view, int position) {

		}

		@Override
		public void onBindViewHolder(int position) {
			// The adapter's data is read as attribute beans, and each row looks up its own item by
			// position.
			List<GoodsDetailModel.ValueBean.AttrsBean> mAttrsList = getmDatas();
			// An empty or null name clears the label instead of showing a lone colon.
			if (!TextUtils.isEmpty(mAttrsList.get(position).getName())) {
				goods_detail_work_zhuangbiao.setText(mAttrsList.get(position).getName() +"：");
			} else {
				goods_detail_work_zhuangbiao.setText("");
			}
			// The value list must not be null; an empty list hides the flow.
			if (mAttrsList.get(position).getValues().size() > 0) {
				goods_detail_work_flow.setVisibility(View.VISIBLE);
				goods_detail_work_flow.setAdapter(new TagAdapter(WorkAdapter.this.context, mAttrsList.get(position).getValues()) {

					@Override
					public View getView(final FlowLayout parent, int position, Object t) {
						final GoodsDetailModel.ValueBean.AttrsBean.AttrsValuesBean mAttrsBean = (GoodsDetailModel.ValueBean.AttrsBean.AttrsValuesBean) t;
						View view = LayoutInflater.from(WorkAdapter.this.context).inflate(
								R.layout.activity_goods_detail_flow_item_1,
								goods_detail_work_flow, false);
						TextView goods_detail_flow_item_text = (TextView) view.findViewById(R.id.goods_detail_flow_item_text);
						ImageView goods_detail_flow_item_icon = (ImageView) view.findViewById(R.id.goods_detail_flow_item_icon);
						LinearLayout goods_detail_flow_item_layout = (LinearLayout) view.findViewById(R.id.goods_detail_flow_item_layout);

						goods_detail_flow_item_text.setBackgroundColor(WorkAdapter.this.context.getResources().getColor(R.color.transparent));
						goods_detail_flow_item_text.setText(mAttrsBean.getName());
						if (mAttrsBean.getHascontent() == 1) {
							goods_detail_flow_item_icon.setVisibility(View.VISIBLE);
							goods_detail_flow_item_text.setTextColor(Color.parseColor("#FFF8A120"));
						} else {
							goods_detail_flow_item_icon.setVisibility(View.GONE);
							goods_detail_flow_item_text.setTextColor(Color.parseColor("#FF666666"));
						}
						goods_detail_flow_item_layout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Only values with hascontent 1 react to taps; the others ignore
								// them.
								if (mAttrsBean.getHascontent() == 1) {
									mPresenter.onPersonFlowMarkDownClickListener(v, mAttrsBean.getMarkid()+"",saleid, mAttrsBean.getName());
								}
							}
						});
						return view;
					}
				});
			} else {
				goods_detail_work_flow.setVisibility(View.GONE);
			}
		}
	}
}
