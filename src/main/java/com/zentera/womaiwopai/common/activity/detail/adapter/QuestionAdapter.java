/*
 * Shows a goods detail's FAQ entries in one fixed item layout through data binding. Each row binds
 * its FaqsBean and runs the pending bindings at once, so the row is up to date before it is drawn.
 */
package com.zentera.womaiwopai.common.activity.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.obsadex.frame.view.widget.pullrecycleview.BaseDataBindingAdapter;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.mvp.model.GoodsDetailModel;

/**
 * 商品详情Question
 */

public class QuestionAdapter extends BaseDataBindingAdapter {
    private Context context;


    public QuestionAdapter(Context context1) {
        super(context1);
        context = context1;
    }


    @Override
    public int setLayoutId(int viewType) {
        return R.layout.activity_goods_detail_question_item;
    }

    /**
     * Every row uses view type 0, which matches the single layout returned by setLayoutId.
     */
    @Override
    protected int setTypeItem(int position) {
        return 0;
    }

    @Override
    protected void onBindView(RecyclerView.ViewHolder holder, int position, Object data) {
        // 2 is the generated binding variable id of the item model
        ((ViewHolder) holder).getBinding().setVariable(2, ((GoodsDetailModel.ValueBean.FaqsBean) data));
        ((ViewHolder) holder).getBinding().executePendingBindings();

    }
}
