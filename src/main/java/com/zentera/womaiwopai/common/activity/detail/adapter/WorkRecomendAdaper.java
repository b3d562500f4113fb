/*
 * Binds recommended goods into one item layout through Android data binding, with every position
 * using type 0. The static binding adapter for app:imgSrc gives each ScaleImageView its picture
 * size before loading the image, so the layout can reserve space.
 */
package com.zentera.womaiwopai.common.activity.detail.adapter;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.support.v7.widget.RecyclerView;

import com.obsadex.frame.view.widget.pullrecycleview.BaseDataBindingAdapter;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.mvp.model.GoodsDetailRecomendModel;
import com.zentera.womaiwopai.utils.ImageLoader;
import com.zentera.womaiwopai.utils.ScaleImageView;

public class WorkRecomendAdaper extends BaseDataBindingAdapter {

    /**
     * Stored as the application context, so this static field never holds an Activity.
     */
    private static Context context = null;

    public WorkRecomendAdaper(Context context) {
        super(context);
        WorkRecomendAdaper.context = context.getApplicationContext();

    }

    @Override
    public int setLayoutId(int viewType) {
        return R.layout.activity_goods_detail_recomend_item;
    }

    /**
     * Sets binding variable 2 to the item bean and runs pending bindings at once, so the row is
     * filled before it is drawn.
     */
    @Override
    protected void onBindView(RecyclerView.ViewHolder holder, int position, Object data) {
        ((ViewHolder) holder).getBinding().setVariable(2, (GoodsDetailRecomendModel.ValueBean) data);
        ((ViewHolder) holder).getBinding().executePendingBindings();
    }

    @Override
    protected int setTypeItem(int position) {
        return 0;
    }

    /**
     * Setting the initial size first lets the view measure itself before the image arrives.
     */
    @BindingAdapter(value = {"app:imgSrc"})
    public static void setImageUrl(ScaleImageView view, GoodsDetailRecomendModel.ValueBean mBean) {
        //图片加载时先设置宽高
        view.setInitSize(mBean.getPicwidth(), mBean.getPicheight());
        ImageLoader.load(view.getContext(), mBean.getPic(), view, mBean.getPicwidth(), mBean.getPicheight());
    }
}
