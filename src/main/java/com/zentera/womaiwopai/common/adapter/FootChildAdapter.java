/*
 * Binds FootChildModel.ValueBean items into a single-type data-binding grid row. A static binding
 * adapter loads each picture into a ScaleImageView at the bean's own width and height. The base
 * class's item clicks are passed on to a listener interface taken from
 * PullToRefreshStaggeredGridLayoutAdapter.
 */
package com.zentera.womaiwopai.common.adapter;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obsadex.frame.view.widget.pullrecycleview.BaseDataBindingAdapter;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.mvp.model.FootChildModel;
import com.zentera.womaiwopai.utils.ImageLoader;
import com.zentera.womaiwopai.utils.ScaleImageView;

public class FootChildAdapter extends BaseDataBindingAdapter {

    /**
     * Static, so each new adapter overwrites it; it holds the application context so the class
     * keeps no activity alive.
     */
    private static Context context = null;

    public FootChildAdapter(Context context) {
        super(context);
        FootChildAdapter.context = context.getApplicationContext();
    }

    @Override
    public int setLayoutId(int viewType) {
        return R.layout.fragment_foot_child_item;
    }

    @Override
    protected void onBindView(RecyclerView.ViewHolder holder, final int position, Object data) {
        ((BaseDataBindingAdapter.ViewHolder) holder).getBinding().setVariable(2, (FootChildModel.ValueBean) data);
        ((BaseDataBindingAdapter.ViewHolder) holder).getBinding().executePendingBindings();

    }

    @Override
    protected int setTypeItem(int position) {
        // Every position reports view type 0, and setLayoutId returns the same layout for any
        // type.
        return 0;
    }

    /**
     * Called by data binding for each view that sets app:imgSrc in the layout; the picture size is
     * handed to the view before loading starts.
     */
    @BindingAdapter("app:imgSrc")
    public static void setImageUrl(final ScaleImageView view, final FootChildModel.ValueBean mBean) {
        view.setInitSize(mBean.getPicwidth(), mBean.getPicheight());
        ImageLoader.load(view.getContext(), mBean.getPic(),
                view, mBean.getPicwidth(), mBean.getPicheight());
    }

    /**
     * item的点击监听
     */
    public interface OnItemClickListeners {

        void onItemClick(View view, Object data, int position);
    }

    private PullToRefreshStaggeredGridLayoutAdapter.OnItemClickListeners mItemClickListener;

    public void setOnItemClickListener(PullToRefreshStaggeredGridLayoutAdapter.OnItemClickListeners itemClickListener) {
        mItemClickListener = itemClickListener;
        // Converts the base class's (view, position, data) order to the listener's (view, data,
        // position). The wrapper reads the field at click time, so the listener passed here must
        // be non-null.
        setOnItemClickListener(new OnItemBaseClickListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                mItemClickListener.onItemClick(view, data, position);
            }
        });
    }
}
