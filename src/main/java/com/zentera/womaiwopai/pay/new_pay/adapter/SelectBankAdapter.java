/*
 * Shows payment cards in a RecyclerView, one select_card_item row per PayModel.CardsBean.
 * onCreateViewHolder inflates a row and ItemViewHolder caches its icon, name and number views.
 * onBindViewHolder then fills those views from the list entry at the bound position. A row click
 * goes to the registered OnItemClickListeners along with the whole list and the row's current
 * position.
 */
package com.zentera.womaiwopai.pay.new_pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.pay.model.vo.PayModel;

import java.util.List;

/**
 * 支付列表adapter
 */
public class SelectBankAdapter extends RecyclerView.Adapter {

    private List<PayModel.CardsBean> mArrayList;
    private Context context;
    private LayoutInflater layoutInflater;
    private OnItemClickListeners mItemClickListener;
    /**
     * Each card name is compared against these in onBindViewHolder to choose its icon. Indexes 0
     * and 1 each select their own drawable; index 2 is never compared, because any name that
     * matches neither falls through to the default icon.
     */
    private String[] payTypeArray = {"\u5fae\u4fe1\u652f\u4ed8", "\u652f\u4ed8\u5b9d\u652f\u4ed8",
            "\u94f6\u8054\u652f\u4ed8"};

    /**
     * Replaces the backing list without notifying the RecyclerView, so the caller must call
     * notifyDataSetChanged or a narrower notify method for rows to change. A null list makes
     * getItemCount return 0.
     */
    public void setmArrayList(List<PayModel.CardsBean> mArrayList) {
        this.mArrayList = mArrayList;
    }

    public SelectBankAdapter(List<PayModel.CardsBean> arrayList, Context context) {
        mArrayList = arrayList;
        this.context = context;
        // The inflater is fetched once here and reused for every row that onCreateViewHolder
        // creates.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView card_name, card_number;
        ImageView card_icon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            card_icon = (ImageView) itemView.findViewById(R.id.card_icon);
            card_name = (TextView) itemView.findViewById(R.id.card_name);
            card_number = (TextView) itemView.findViewById(R.id.card_number);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row layout params suited to the
        // RecyclerView and leaves attaching the row to the RecyclerView.
        View view = layoutInflater.inflate(R.layout.select_card_item, viewGroup, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int pos) {
        // Only one view type is ever created, so this check always passes for holders made by this
        // adapter.
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder cardHolder = (ItemViewHolder) viewHolder;
            cardHolder.card_name.setText(mArrayList.get(pos).getName());
            // The else branch clears the text because a recycled holder may still show the
            // previous row's tail number.
            if (!TextUtils.isEmpty(mArrayList.get(pos).getTailno()))
                cardHolder.card_number.setText(mArrayList.get(pos).getTailno());
            else
                cardHolder.card_number.setText("");
            // Example: a name equal to payTypeArray[0] gets the weixin background and one equal to
            // payTypeArray[1] gets alipay. Any other name, including null since equals(null) is
            // false, gets union.
            if (payTypeArray[0].equals(mArrayList.get(pos).getName())) {
                cardHolder.card_icon.setBackgroundResource(R.drawable.weixin);
            } else if (payTypeArray[1].equals(mArrayList.get(pos).getName())) {
                cardHolder.card_icon.setBackgroundResource(R.drawable.alipay);
            } else {
                cardHolder.card_icon.setBackgroundResource(R.drawable.union);
            }
            // The handler is attached only if a listener exists at bind time, so
            // setOnItemClickListener must be called before rows are bound for clicks to reach it.
            if (mItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the position at click time rather than using the captured pos,
                        // which can be stale if the row has moved since it was bound.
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

    public void setOnItemClickListener(SelectBankAdapter.OnItemClickListeners itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Callback for row clicks. The object argument is the adapter's whole current list, not the
     * clicked entry, so the receiver indexes it with position.
     */
    public interface OnItemClickListeners {
        public void onItemClick(View view, Object object, int position);
    }
}
