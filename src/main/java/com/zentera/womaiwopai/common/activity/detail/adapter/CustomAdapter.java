/*
 * Lists a goods detail's custom items as rows, each with a name, an optional description and an
 * icon. Each bind fills both texts, then decides from the item id. A positive id shows the icon
 * and the highlight colour; otherwise the icon is hidden and the name uses the muted colour.
 * Tapping the name or the icon passes the id, as a string, to the presenter given through
 * setmPresenter. The presenter must be set before any row is clicked.
 */
package com.zentera.womaiwopai.common.activity.detail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsadex.frame.view.widget.pullrecycleview.BaseListAdapter;
import com.obsadex.frame.view.widget.pullrecycleview.BaseViewHolder;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.mvp.model.GoodsDetailModel;
import com.zentera.womaiwopai.mvp.persenter.GoodsDetailPersenter;

import java.util.List;

public class CustomAdapter extends BaseListAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private String saleid;
    private GoodsDetailPersenter mPresenter;

    public CustomAdapter(Context context) {
        super(context);
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSaleid(String saleid) {
        this.saleid = saleid;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.activity_goods_detail_custom_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new ViewHolder_1(view);
        return (BaseViewHolder) viewHolder;
    }

    public class ViewHolder_1 extends BaseViewHolder {
        TextView goods_detail_custom_text;
        TextView goods_detail_custom_tips;
        ImageView goods_detail_flow_item_icon;

        public ViewHolder_1(View itemView) {
            super(itemView);
            goods_detail_custom_text = (TextView) itemView.findViewById(R.id.goods_detail_custom_text);
            goods_detail_custom_tips = (TextView) itemView.findViewById(R.id.goods_detail_custom_tips);
            goods_detail_flow_item_icon = (ImageView) itemView.findViewById(R.id.goods_detail_flow_item_icon);
        }

        @Override
        public void onBindViewHolder(final int position) {
            // Rows index the adapter's data list directly, so it must hold CustomItemsBean items.
            final List<GoodsDetailModel.ValueBean.CustomItemsBean> mAttrsList = getmDatas();

            // If the name is empty the text is cleared, so a recycled row does not keep its
            // previous item's name. The description below behaves the same way.
            if (!TextUtils.isEmpty(mAttrsList.get(position).getName())) {
                goods_detail_custom_text.setText(mAttrsList.get(position).getName());
            } else {
                goods_detail_custom_text.setText("");
            }

            if (!TextUtils.isEmpty(mAttrsList.get(position).getDescribe())) {
                // A non-empty description is shown after a fixed separator character.
                goods_detail_custom_tips.setText("\uff1a" + mAttrsList.get(position).getDescribe());
            } else {
                goods_detail_custom_tips.setText("");
            }

            // An id of zero or below hides the icon. Both branches set the colour, so a recycled
            // row never keeps the previous one.
            if (mAttrsList.get(position).getId() > 0) {
                goods_detail_flow_item_icon.setVisibility(View.VISIBLE);
                goods_detail_custom_text.setTextColor(Color.parseColor("#F8BC1A"));
            } else {
                goods_detail_flow_item_icon.setVisibility(View.GONE);
                goods_detail_custom_text.setTextColor(Color.parseColor("#666666"));
            }


            // A new listener is attached on each bind and captures this bind's list and position,
            // so it sends the id of the item now shown. An id of 0 is sent as "0".
            goods_detail_custom_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onTagetMarkDownClickLisntener(v, mAttrsList.get(position).getId() + "");
                }
            });

            goods_detail_flow_item_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onTagetMarkDownClickLisntener(v, mAttrsList.get(position).getId() + "");
                }
            });
        }

        @Override
        public void onItemClick(View view, int position) {
        }
    }

    /**
     * Both click listeners call the presenter unchecked, so it has to be set before rows can be
     * tapped.
     */
    public void setmPresenter(GoodsDetailPersenter mPresenter) {
        this.mPresenter = mPresenter;
    }
}
