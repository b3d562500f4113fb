/*
 * Lists selectable payment cards in a RecyclerView, one select_card_item row per
 * PayModel.CardsBean. ItemViewHolder keeps references to the row's icon, name and tail-number
 * views, and onBindViewHolder fills them from the entry at the bound position. A tap is forwarded
 * to the OnItemClickListeners registered through setOnItemClickListener, along with the full list
 * and the row's position at the moment of the tap.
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
public class SelectCardAdapter extends RecyclerView.Adapter {

    private List<PayModel.CardsBean> mArrayList;
    private Context context;
    private LayoutInflater layoutInflater;
    private SelectCardAdapter.OnItemClickListeners mItemClickListener;
    /**
     * Card names are matched against these to choose an icon. Only the first two entries are ever
     * compared; every other name, whether it equals the third entry or not, receives the same
     * default icon.
     */
    private String[] payTypeArray = {"\u5fae\u4fe1\u652f\u4ed8", "\u652f\u4ed8\u5b9d\u652f\u4ed8",
            "\u94f6\u8054\u652f\u4ed8"};

    /**
     * Swaps in a new list but triggers no refresh, so a notify call must follow for the visible
     * rows to update. With null, getItemCount reports 0 rows.
     */
    public void setmArrayList(List<PayModel.CardsBean> mArrayList) {
        this.mArrayList = mArrayList;
    }

    public SelectCardAdapter(List<PayModel.CardsBean> arrayList, Context context) {
        mArrayList = arrayList;
        this.context = context;
        // Obtained once from the context and shared by every onCreateViewHolder call.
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
        // attachToRoot is false so that the RecyclerView, not the inflater, adds the row, while
        // the parent still supplies fitting layout params.
        View view = layoutInflater.inflate(R.layout.select_card_item, viewGroup, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int pos) {
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder cardHolder = (ItemViewHolder) viewHolder;
            cardHolder.card_name.setText(mArrayList.get(pos).getName());
            // Setting an empty string on the empty branch keeps a reused holder from showing a
            // tail number left over from another card.
            if (!TextUtils.isEmpty(mArrayList.get(pos).getTailno()))
                cardHolder.card_number.setText(mArrayList.get(pos).getTailno());
            else
                cardHolder.card_number.setText("");
            // Worked case: the name equals payTypeArray[1], so the first test fails and the second
            // picks alipay. A null name fails both tests and falls to union.
            if (payTypeArray[0].equals(mArrayList.get(pos).getName())) {
                cardHolder.card_icon.setBackgroundResource(R.drawable.weixin);
            } else if (payTypeArray[1].equals(mArrayList.get(pos).getName())) {
                cardHolder.card_icon.setBackgroundResource(R.drawable.alipay);
            } else {
                cardHolder.card_icon.setBackgroundResource(R.drawable.union);
            }
            // No handler is set when the listener is still null, so register the listener before
            // the list is shown.
            if (mItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is looked up when the tap happens because rows may have
                        // shifted since this holder was bound.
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

    public void setOnItemClickListener(SelectCardAdapter.OnItemClickListeners itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Receives the tapped row's view, the adapter's entire list as an Object, and the tapped index
     * within it.
     */
    public interface OnItemClickListeners {
        public void onItemClick(View view, Object object, int position);
    }
}
