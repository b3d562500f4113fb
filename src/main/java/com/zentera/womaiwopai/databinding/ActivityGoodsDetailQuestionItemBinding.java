/*
 * Binds one FAQ item to a GoodsDetailModel.ValueBean.FaqsBean, writing the bean's question and
 * answer into two TextViews. setMBean stores the bean, raises dirty bit 0x1 and schedules a
 * rebind. invalidateAll sets 0x4, and executeBindings refreshes both texts whenever either bit is
 * set. The icon found by id takes no data. The dirty mask is read and cleared under the instance
 * lock, so a setter running during a pass is picked up by the next one. Construction goes through
 * the static inflate or bind methods, which require this layout's root tag.
 */
package com.zentera.womaiwopai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.detail.clickbinding.PromiseClickHandler;
import com.zentera.womaiwopai.mvp.model.GoodsDetailModel;

public class ActivityGoodsDetailQuestionItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 3 holds the icon, the only view located by id rather than by tag.
        sViewsWithIds.put(R.id.goods_detail_flow_item_icon, 3);
    }
    // views
    public final android.widget.ImageView goodsDetailFlowItemIcon;
    public final android.widget.TextView goodsDetailQuestionAText;
    public final android.widget.TextView goodsDetailQuestionQText;
    private final android.widget.LinearLayout mboundView0;
    // variables
    private GoodsDetailModel.ValueBean.FaqsBean mMBean;

    /**
     * All bits set until the constructor's invalidateAll replaces them with 0x4.
     */
    private long mDirtyFlags = -1L;
    public ActivityGoodsDetailQuestionItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: root, question, answer and icon.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.goodsDetailFlowItemIcon = (android.widget.ImageView) bindings[3];
        this.goodsDetailQuestionAText = (android.widget.TextView) bindings[2];
        this.goodsDetailQuestionAText.setTag(null);
        this.goodsDetailQuestionQText = (android.widget.TextView) bindings[1];
        this.goodsDetailQuestionQText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Guarantees one pass that writes both texts, null if no bean is set by then.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // An unknown id returns false; an object of the wrong type fails at the cast.
        boolean variableSet = true;
            // 2: mBean, 1: click
            if (2 == variableId) {
                setMBean((GoodsDetailModel.ValueBean.FaqsBean) variable);
            }
            else if (1 == variableId) {
                setClick((PromiseClickHandler) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    /**
     * Stores nothing, so id 1 is accepted by setVariable but never reaches the views, and getClick
     * returns null.
     */
    public void setClick(PromiseClickHandler Click) {
    }
    
    public PromiseClickHandler getClick() {
        return null;
    }

    /**
     * Raises 0x1 after storing the bean, so the pass that clears the bit reads the new bean.
     */
    public void setMBean(GoodsDetailModel.ValueBean.FaqsBean MBean) {
        this.mMBean = MBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public GoodsDetailModel.ValueBean.FaqsBean getMBean() {
        return mMBean;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the mask together means no bit raised by a concurrent setter is lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // mBean.question
        java.lang.String mBeanQuestion = null;
        // mBean.answers
        java.lang.String mBeanAnswers = null;
        // mBean
        GoodsDetailModel.ValueBean.FaqsBean mBean = mMBean;

        // 0x5 covers bean and invalidate-all; a null bean leaves both strings null, which clears
        // the two texts.
        if ((dirtyFlags & 0x5L) != 0) {
                if (mBean != null) {
                    // read mBean.question
                    mBeanQuestion = mBean.getQuestion();
                    // read mBean.answers
                    mBeanAnswers = mBean.getAnswers();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The answer goes to slot 2 and the question to slot 1, matching the constructor's
            // casts.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.goodsDetailQuestionAText, mBeanAnswers);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.goodsDetailQuestionQText, mBeanQuestion);
        }
    }
    public static ActivityGoodsDetailQuestionItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityGoodsDetailQuestionItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityGoodsDetailQuestionItemBinding>inflate(inflater, R.layout.activity_goods_detail_question_item, root, attachToRoot, bindingComponent);
    }
    public static ActivityGoodsDetailQuestionItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityGoodsDetailQuestionItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and leaves the tag check to bind.
        return bind(inflater.inflate(R.layout.activity_goods_detail_question_item, null, false), bindingComponent);
    }
    public static ActivityGoodsDetailQuestionItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityGoodsDetailQuestionItemBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // A view not inflated from this layout lacks the tag and throws.
        if (!"layout/activity_goods_detail_question_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityGoodsDetailQuestionItemBinding(bindingComponent, view);
    }
}
