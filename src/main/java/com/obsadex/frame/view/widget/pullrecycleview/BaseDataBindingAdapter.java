package com.obsadex.frame.view.widget.pullrecycleview;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据绑定列表Adapter基类: each row is the generated binding of the layout setLayoutId names,
 * and the subclass hands the row's item to the binding in onBindView.
 */
public abstract class BaseDataBindingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    //列表数据
    private List mDatas = new ArrayList();
    private OnItemBaseClickListener mOnItemClickListener;

    public BaseDataBindingAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 布局id for the view type given by setTypeItem
     */
    public abstract int setLayoutId(int viewType);

    /**
     * 列表项类型
     */
    protected abstract int setTypeItem(int position);

    protected abstract void onBindView(RecyclerView.ViewHolder holder, int position, Object data);

    @Override
    public int getItemViewType(int position) {
        return setTypeItem(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(mInflater, setLayoutId(viewType), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Object data = mDatas.get(position);
        onBindView(holder, position, data);
        // Set after the bindings ran, as a binding may reset the root's listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position, data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * The list is kept by reference; the caller notifies the change.
     */
    public void setmDatas(List mDatas) {
        this.mDatas = mDatas;
    }

    public void setOnItemClickListener(OnItemBaseClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemBaseClickListener {
        void onItemClick(View view, int position, Object data);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;

        public ViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }
}
