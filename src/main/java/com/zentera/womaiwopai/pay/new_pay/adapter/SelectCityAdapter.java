/*
 * Lists cities in a RecyclerView, one select_citiy_item row per BaseCityVo, and marks the row
 * whose name equals selectName. onBindViewHolder writes the name and picks the text color for each
 * row. A row tap reaches the registered OnItemClickListeners with the full list and the row's
 * current position.
 */
package com.zentera.womaiwopai.pay.new_pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.model.vo.BaseCityVo;

import java.util.List;

/**
 * 选择城市页面adapter
 */
public class SelectCityAdapter extends RecyclerView.Adapter {
    /**
     * Name of the chosen city, matched against each row's name when the row is bound. Changing it
     * does not redraw rows that are already bound until the adapter is notified.
     */
    private String selectName;
    private List<BaseCityVo> mArrayList;
    private Context context;
    private LayoutInflater layoutInflater;
    private SelectCityAdapter.OnItemClickListeners mItemClickListener;

    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }

    /**
     * Replaces the list without refreshing; the caller must notify the adapter afterward. A null
     * list yields a count of 0.
     */
    public void setmArrayList(List<BaseCityVo> mArrayList) {
        this.mArrayList = mArrayList;
    }

    public SelectCityAdapter(List<BaseCityVo> arrayList, Context context) {
        mArrayList = arrayList;
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView select_city;

        public ItemViewHolder(View itemView) {
            super(itemView);
            select_city = (TextView) itemView.findViewById(R.id.select_city);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot false lets the RecyclerView attach the row itself while the parent still
        // supplies its layout params.
        View view = layoutInflater.inflate(R.layout.select_citiy_item, viewGroup, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int pos) {
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder cityHolder = (ItemViewHolder) viewHolder;
            cityHolder.select_city.setText(mArrayList.get(pos).getName());
            // Example: when selectName equals a row's name, that row gets opaque #eb3849. Every
            // other row, and every row when selectName is null or empty, gets #99000000, which is
            // black at alpha 0x99 (about 60%). Both branches set a color so a recycled row never
            // keeps an old highlight.
            if (!TextUtils.isEmpty(selectName) && selectName.equals(mArrayList.get(pos).getName())) {
                cityHolder.select_city.setTextColor(Color.parseColor("#eb3849"));
            } else {
                cityHolder.select_city.setTextColor(Color.parseColor("#99000000"));
            }
            // The click handler is attached only if a listener was registered before this row was
            // bound.
            if (mItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read when the tap happens, since the captured pos may be
                        // outdated after items move.
                        int pos = viewHolder.getLayoutPosition();
                        mItemClickListener.onItemClick(viewHolder.itemView, mArrayList, pos);
                    }
                });
            }
        }
    }


    @Override
    public int getItemCount() {
        return mArrayList != null ? mArrayList.size() : 0;
    }

    public void setOnItemClickListener(SelectCityAdapter.OnItemClickListeners itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * The object argument carries the adapter's whole list; position indexes into it.
     */
    public interface OnItemClickListeners {
        public void onItemClick(View view, Object object, int position);
    }
}
