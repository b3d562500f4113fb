/*
 * Lists coupons followed by one extra row that links to the coupon history screen. getItemCount
 * adds that row to the list size, getItemViewType marks the position equal to the list size as the
 * history row, and onCreateViewHolder and onBindViewHolder inflate and fill either the coupon card
 * or the history link. The data list must be supplied through setmArrayListValue; until then the
 * adapter reports no items.
 */
package com.zentera.womaiwopai.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.YouhuiquanHistoryActivity;
import com.zentera.womaiwopai.common.model.YouhuiquanModel;

import java.util.List;

/**
 * 优惠券列表
 */
public class YouhuiquanAdapter extends RecyclerView.Adapter {
    private OnItemClickListeners mItemClickListener;
    /**
     * Only TYPES[0], the history row, and TYPES[1], a coupon, are read.
     */
    private final int[] TYPES = {1, 2, 3, 4, 5};
    private LayoutInflater layoutInflater;
    private Context context;


    private List<YouhuiquanModel.Data> mArrayListValue;

    /**
     * 加载
     */
    public YouhuiquanAdapter(Context context) {
        this.context = context;
        this.layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so callers refresh the
     * adapter after calling this.
     */
    public void setmArrayListValue(List<YouhuiquanModel.Data> mArrayListValue) {
        this.mArrayListValue = mArrayListValue;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // Type 1 is the trailing history row; every other type inflates a coupon card.
        if (viewType == TYPES[0]) {
            view = layoutInflater.inflate(R.layout.activity_youhuiquan_item_morehistroy, parent, false);
            viewHolder = new ViewHolder_1(view);
        } else {
            view = layoutInflater.inflate(R.layout.activity_youhuiquan_item, parent, false);
            viewHolder = new ViewHolder_0(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // An empty list still gives one item, the history entry, and it is bound below like any
        // other item.
        if (mArrayListValue != null) {
            if (viewHolder instanceof ViewHolder_0) {
                ViewHolder_0 viewHolder_0 = (ViewHolder_0) viewHolder;

                // Longer denominations get smaller text, in sp as TextView's default unit: up to 3
                // characters gives 35, exactly 4 gives 33, 5 gives 28 and more than 5 gives 24,
                // e.g. "1000" gets 33. Every length falls into one branch, so a recycled view
                // never keeps an old size.
                if (mArrayListValue.get(position).getDenomination().length() <= 3) {
                    viewHolder_0.yhj_price.setTextSize(35);
                } else if (mArrayListValue.get(position).getDenomination().length() == 4) {
                    viewHolder_0.yhj_price.setTextSize(33);
                } else if (mArrayListValue.get(position).getDenomination().length() == 5) {
                    viewHolder_0.yhj_price.setTextSize(28);
                } else if (mArrayListValue.get(position).getDenomination().length() > 5) {
                    viewHolder_0.yhj_price.setTextSize(24);
                }
                viewHolder_0.yhj_price.setText(mArrayListValue.get(position).getDenomination());
                viewHolder_0.yhj_big_title.setText(mArrayListValue.get(position).getTitle());
                viewHolder_0.yhj_fulfildesc.setText(mArrayListValue.get(position).getFulfildesc());
                viewHolder_0.yhj_descript.setText(mArrayListValue.get(position).getDescrip());
                viewHolder_0.yhj_time.setText("使用期限 " + mArrayListValue.get(position).getExpirydate());
                // The check control is hidden on every coupon in this list.
                viewHolder_0.yhj_check_layout.setVisibility(View.GONE);

            } else {
                ViewHolder_1 viewHolder_1 = (ViewHolder_1) viewHolder;
                // setFlags replaces all paint flags with underline alone, so anti-aliasing has to
                // be switched back on afterwards; swapping these two lines would lose it.
                viewHolder_1.click_historyyouhuiquan.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                viewHolder_1.click_historyyouhuiquan.getPaint().setAntiAlias(true);//抗锯齿
                viewHolder_1.click_historyyouhuiquan.setText(context.getResources().getString(R.string.text_youhuiquan_histroy_textshow));
                viewHolder_1.click_historyyouhuiquan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context,YouhuiquanHistoryActivity.class);
                        // NEW_TASK is needed because the stored context may not be an Activity,
                        // and starting an activity from a non-Activity context without this flag
                        // throws.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
            }
        }


    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Under a GridLayoutManager the history row spans the full width and each coupon two
        // spans; other layout managers keep their own sizing.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return type == TYPES[0] ? gridManager.getSpanCount() : 2;
                }
            });
        }
    }

    public static class ViewHolder_0 extends RecyclerView.ViewHolder {
        TextView yhj_price, yhj_big_title, yhj_fulfildesc, yhj_descript, yhj_tips, yhj_time,yhj_check_layout;

        public ViewHolder_0(View itemView) {
            super(itemView);
            yhj_price = (TextView) itemView.findViewById(R.id.yhj_price);
            yhj_big_title = (TextView) itemView.findViewById(R.id.yhj_big_title);
            yhj_fulfildesc = (TextView) itemView.findViewById(R.id.yhj_fulfildesc);
            yhj_descript = (TextView) itemView.findViewById(R.id.yhj_descript);
            yhj_time = (TextView) itemView.findViewById(R.id.yhj_time);
            yhj_tips = (TextView) itemView.findViewById(R.id.yhj_tips);
            // This field holds the view with id yhj_check_button, cast to TextView.
            yhj_check_layout = (TextView) itemView.findViewById(R.id.yhj_check_button);
        }
    }

    public static class ViewHolder_1 extends RecyclerView.ViewHolder {
        TextView click_historyyouhuiquan;

        public ViewHolder_1(View itemView) {
            super(itemView);
            click_historyyouhuiquan = (TextView) itemView.findViewById(R.id.click_historyyouhuiquan);
        }
    }

    //最后一条为查看历史优惠券入口
    @Override
    public int getItemViewType(int position) {
        // The position equal to the list size is the history row, e.g. 3 coupons give positions 0
        // to 2 as coupons and 3 as history. size() is read without a null check, which holds only
        // because getItemCount reports 0 for a null list.
        return position != mArrayListValue.size() ? TYPES[1] : TYPES[0];
    }

    @Override
    public int getItemCount() {
        // One more than the list size to leave room for the history row; a null list gives 0
        // items.
        return mArrayListValue != null ? mArrayListValue.size() + 1 : 0;
    }

    public void setOnItemClickListener(OnItemClickListeners itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    //item(优惠券列表)点击事件
    public interface OnItemClickListeners {
        void onItemClick(View view, Object sales, int postion);
    }
}
