/*
 * Leaves holder creation to subclasses and passes each bind to the holder's own onBindViewHolder
 * with its position; the data list only sets the item count.
 */
package com.obsadex.frame.view.widget.pullrecycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * 列表Adapter基类: holds the rows' data; each BaseViewHolder binds its own position.
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept for subclasses to use when they inflate rows.
     */
    protected Context mContext;
    //列表数据
    private List mDatas;

    public BaseListAdapter(Context context) {
        this.mContext = context;
    }

    protected abstract BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateNormalViewHolder(parent, viewType);
    }

    /**
     * Every holder must be a pullrecycleview BaseViewHolder, because it is cast without a check.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).onBindViewHolder(position);
    }

    @Override
    public int getItemCount() {
        // The list stays null until setmDatas is called, so the adapter shows no rows before that.
        return mDatas == null ? 0 : mDatas.size();
    }

    public List getmDatas() {
        return mDatas;
    }

    /**
     * The list is kept by reference; the caller notifies the change.
     */
    public void setmDatas(List mDatas) {
        this.mDatas = mDatas;
    }
}
