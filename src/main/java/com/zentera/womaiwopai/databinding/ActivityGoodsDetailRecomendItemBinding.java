/*
 * Binds a recommended-goods item layout to a GoodsDetailRecomendModel.ValueBean. The static
 * inflate and bind methods create the binding from the layout. The constructor maps the seven
 * views and requests a first bind, and setMBean or setVariable store a new bean and request
 * another. executeBindings then reads the bean's summary, activityprice, type, activityintro and
 * fmtprice and applies text, visibility, colour and image to the views. The dirty-flag field is
 * the state these paths share: writers set bits under the object lock, and executeBindings
 * snapshots and clears them.
 */
package com.zentera.womaiwopai.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.view.View;

import com.zentera.womaiwopai.common.activity.detail.adapter.WorkRecomendAdaper;

public class ActivityGoodsDetailRecomendItemBinding extends android.databinding.ViewDataBinding  {

    /**
     * Null here means mapBindings finds views by binding index alone, with no included layouts or
     * id-only views.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.TextView masonryItemCostPrice;
    public final android.widget.TextView masonryItemCustomized;
    public final android.widget.TextView masonryItemDiscountTips;
    public final com.zentera.womaiwopai.utils.ScaleImageView masonryItemImg;
    public final android.widget.TextView masonryItemPrice;
    public final android.widget.TextView masonryItemTitle;
    private final android.widget.LinearLayout mboundView0;
    // variables
    private com.zentera.womaiwopai.mvp.model.GoodsDetailRecomendModel.ValueBean mMBean;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityGoodsDetailRecomendItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Collects 7 views by binding index: 0 root, 1 image, 2 title, 3 customized, 4 price, 5
        // cost price, 6 discount tips. A layout whose views differ fails on the casts below with
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.masonryItemCostPrice = (android.widget.TextView) bindings[5];
        this.masonryItemCostPrice.setTag(null);
        this.masonryItemCustomized = (android.widget.TextView) bindings[3];
        this.masonryItemCustomized.setTag(null);
        this.masonryItemDiscountTips = (android.widget.TextView) bindings[6];
        this.masonryItemDiscountTips.setTag(null);
        this.masonryItemImg = (com.zentera.womaiwopai.utils.ScaleImageView) bindings[1];
        this.masonryItemImg.setTag(null);
        this.masonryItemPrice = (android.widget.TextView) bindings[4];
        this.masonryItemPrice.setTag(null);
        this.masonryItemTitle = (android.widget.TextView) bindings[2];
        this.masonryItemTitle.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Requests the first bind, so the views show the null-bean state even if setMBean is never
        // called; until here the dirty field holds every bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x4 is the full-refresh bit, and with setMBean's 0x1 it
                // makes the 0x5 mask that executeBindings tests.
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
        boolean variableSet = true;
        // Id 1 returns true without storing anything. Id 2 must be a ValueBean or the cast throws
        // ClassCastException. Any other id returns false, so the caller knows it was not consumed.
        if (1 == variableId) {
            // click is accepted but not bound
        }
        else if (2 == variableId) {
            setMBean((com.zentera.womaiwopai.mvp.model.GoodsDetailRecomendModel.ValueBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClick(com.zentera.womaiwopai.common.activity.detail.clickbinding.PromiseClickHandler Click) {
    }
    public com.zentera.womaiwopai.common.activity.detail.clickbinding.PromiseClickHandler getClick() {
        return null;
    }
    /**
     * Stores the bean, sets bit 0x1 under the lock, notifies listeners of property 2 and schedules
     * a rebind; null is accepted and bound as empty data.
     */
    public void setMBean(com.zentera.womaiwopai.mvp.model.GoodsDetailRecomendModel.ValueBean MBean) {
        this.mMBean = MBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public com.zentera.womaiwopai.mvp.model.GoodsDetailRecomendModel.ValueBean getMBean() {
        return mMBean;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this returns false and field changes never
        // trigger a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under one lock means a setMBean arriving mid-bind sets a fresh bit
        // and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mBeanSummary = null;
        com.zentera.womaiwopai.mvp.model.GoodsDetailRecomendModel.ValueBean mBean = mMBean;
        java.lang.String mBeanActivitypriceMasoncostPrice = null;
        java.lang.String stringActivitypriceMmasoncostPrice = null;
        int mBeanType = 0;
        int MboundView0textViewTipsMboundView0Int5VISIBLEMboundView0Int8GONE = 0;
        java.lang.String mBeanActivityintro = null;
        java.lang.String mBeanFmtpriceTextColor = null;
        int TextUtilsIsEmptymBeanActivitypriceInt8GONEInt0VISIBLE = 0;
        int typeInt5VISIBLEInt8GONE = 0;

        // Only bits 0x1 (new bean) and 0x4 (full refresh) matter here; with neither set, no value
        // is read and no view is touched.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null bean the strings stay null and type stays 0, so cost price, discount
                // tips and customized become GONE and the price colour is #F8BC1A. Cost price text
                // becomes the prefix plus "null", as StringBuilder appends null that way, though
                // it is hidden.
                if (mBean != null) {
                    // read mBean.summary
                    mBeanSummary = mBean.getSummary();
                    // read mBean.activityprice
                    mBeanActivitypriceMasoncostPrice = mBean.getActivityprice();
                    // read mBean.type
                    mBeanType = mBean.getType();
                    // read mBean.activityintro
                    mBeanActivityintro = mBean.getActivityintro();
                    // read mBean.fmtprice
                    mBeanFmtpriceTextColor = mBean.getFmtprice();
                }
            // read ("原价") + (mBean.activityprice)
            stringActivitypriceMmasoncostPrice = new StringBuilder().append("原价").append(mBeanActivitypriceMasoncostPrice).toString();
            // read TextUtils.isEmpty(mBean.activityprice) ? #F8BC1A : #FFFF4040
            MboundView0textViewTipsMboundView0Int5VISIBLEMboundView0Int8GONE = TextUtils.isEmpty(mBeanActivitypriceMasoncostPrice)?android.graphics.Color.parseColor("#F8BC1A"):android.graphics.Color.parseColor("#FFFF4040");
                if((dirtyFlags & 0x5L) != 0) {
                    if(TextUtils.isEmpty(mBeanActivitypriceMasoncostPrice)) {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    } else {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                    }
                }
                if((dirtyFlags & 0x5L) != 0) {
                    if(mBeanType == 5) {
                            dirtyFlags |= 0x100L;
                    } else {
                            dirtyFlags |= 0x80L;
                    }
                }


                // read TextUtils.isEmpty(mBean.activityprice) ? View.GONE : View.VISIBLE
                TextUtilsIsEmptymBeanActivitypriceInt8GONEInt0VISIBLE = TextUtils.isEmpty(mBeanActivitypriceMasoncostPrice)?View.GONE:View.VISIBLE;
                // read mBean.type == 5 ? View.VISIBLE : View.GONE
                typeInt5VISIBLEInt8GONE = (mBeanType == 5)?View.VISIBLE:View.GONE;
        }

        // Example: activityprice "99" and type 5 make cost price and discount tips VISIBLE, cost
        // price text the prefix plus "99", price colour #FFFF4040 and customized VISIBLE; any
        // other type hides customized.
        if ((dirtyFlags & 0x5L) != 0) {

            this.masonryItemCostPrice.setVisibility(TextUtilsIsEmptymBeanActivitypriceInt8GONEInt0VISIBLE);
            TextViewBindingAdapter.setText(this.masonryItemCostPrice, stringActivitypriceMmasoncostPrice);
            this.masonryItemCustomized.setVisibility(typeInt5VISIBLEInt8GONE);
            this.masonryItemDiscountTips.setVisibility(TextUtilsIsEmptymBeanActivitypriceInt8GONEInt0VISIBLE);
            TextViewBindingAdapter.setText(this.masonryItemDiscountTips, mBeanActivityintro);
            // Passes the whole bean, possibly null, to the adapter's static setImageUrl rather
            // than a URL.
            WorkRecomendAdaper.setImageUrl(this.masonryItemImg, mBean);
            this.masonryItemPrice.setTextColor(MboundView0textViewTipsMboundView0Int5VISIBLEMboundView0Int8GONE);
            TextViewBindingAdapter.setText(this.masonryItemPrice, mBeanFmtpriceTextColor);
            TextViewBindingAdapter.setText(this.masonryItemTitle, mBeanSummary);
        }
    }
    public static ActivityGoodsDetailRecomendItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityGoodsDetailRecomendItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityGoodsDetailRecomendItemBinding>inflate(inflater, com.zentera.womaiwopai.R.layout.activity_goods_detail_recomend_item, root, attachToRoot, bindingComponent);
    }
    public static ActivityGoodsDetailRecomendItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent, so no parent layout params apply, then goes through bind for the
     * tag check.
     */
    public static ActivityGoodsDetailRecomendItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.zentera.womaiwopai.R.layout.activity_goods_detail_recomend_item, null, false), bindingComponent);
    }
    public static ActivityGoodsDetailRecomendItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityGoodsDetailRecomendItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root lacking this exact layout tag, including one with a null tag, throws
        // RuntimeException instead of mapping the wrong views.
        if (!"layout/activity_goods_detail_recomend_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityGoodsDetailRecomendItemBinding(bindingComponent, view);
    }
}
