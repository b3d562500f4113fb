package com.zentera.womaiwopai.common.activity.detail.adapter;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.obsadex.frame.view.widget.pullrecycleview.BaseDataBindingAdapter;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.mvp.model.GoodsDetailModel;
import com.zentera.womaiwopai.utils.ImageLoader;

public class PromiseAdapter extends BaseDataBindingAdapter {
    /**
     * Static because setImageUrl is static. Holds the application context of the most recently
     * built adapter, and it is null before any is built.
     */
    private static Context context;

    public PromiseAdapter(Context context1) {
        super(context1);
        context = context1.getApplicationContext();
    }

    @Override
    public int setLayoutId(int viewType) {
        return R.layout.activity_goods_detail_promise_item;
    }

    @Override
    protected int setTypeItem(int position) {
        // Every row uses the same single layout.
        return 0;
    }

    @Override
    protected void onBindView(RecyclerView.ViewHolder holder, int position, Object data) {
        // 2 is the generated binding variable id of the item model
        ((ViewHolder) holder).getBinding().setVariable(2, ((GoodsDetailModel.ValueBean.ServicesBean) data));
        ((ViewHolder) holder).getBinding().executePendingBindings();
    }

    /**
     * Runs for every ImageView bound with app:imgSrc, not only the ones in this adapter.
     */
    @BindingAdapter(value = {"app:imgSrc"})
    public static void setImageUrl(ImageView view, String url) {
        ImageLoader.load(view.getContext(), url, view);
    }
}
