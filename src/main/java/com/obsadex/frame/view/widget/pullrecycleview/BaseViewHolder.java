package com.obsadex.frame.view.widget.pullrecycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项基类: the row binds itself by position, and a tap on the row goes to onItemClick.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public BaseViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public abstract void onBindViewHolder(int position);

    public abstract void onItemClick(View view, int position);

    @Override
    public void onClick(View v) {
        onItemClick(v, getAdapterPosition());
    }
}
