/*
 * Binds the fragment_foot_child_item layout to a FootChildModel.ValueBean. Construction through
 * inflate or bind maps seven views and schedules a first bind. setMBean, called directly or
 * through setVariable with id 2, stores a bean and schedules another. Each executeBindings pass
 * reads summary, activityprice, type, activityintro and fmtprice from the bean and sets title,
 * prices, tips, visibility, price colour and image. Writers and the binding pass share the
 * dirty-flag field, guarding it with the object lock.
 */
package com.zentera.womaiwopai.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.view.View;

import com.zentera.womaiwopai.common.adapter.FootChildAdapter;

public class FragmentFootChildItemBinding extends android.databinding.ViewDataBinding  {

    /**
     * With both null, mapBindings locates views solely by binding index.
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
    private com.zentera.womaiwopai.mvp.model.FootChildModel.ValueBean mMBean;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentFootChildItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills an array of 7 by binding index (0 root LinearLayout, 1 ScaleImageView, 2 to 6
        // TextViews); each cast fails with ClassCastException if the layout's view types change.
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
        // Schedules the initial pass so the views reflect a null bean until one is set; the field
        // starts with all bits set before this call narrows it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit; with setMBean's 0x1 it forms the 0x3 mask that
                // executeBindings checks.
                mDirtyFlags = 0x2L;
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
        // Only id 2 is consumed, and the value must be a FootChildModel.ValueBean or null,
        // otherwise the cast throws ClassCastException; other ids return false.
        if (2 == variableId) {
            setMBean((com.zentera.womaiwopai.mvp.model.FootChildModel.ValueBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMBean(com.zentera.womaiwopai.mvp.model.FootChildModel.ValueBean MBean) {
        // The bean is stored before the lock is taken; bit 0x1 then marks it changed, property 2
        // is announced to listeners and a rebind is scheduled.
        this.mMBean = MBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public com.zentera.womaiwopai.mvp.model.FootChildModel.ValueBean getMBean() {
        return mMBean;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so field changes never cause a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot then reset in one locked step, so updates made while views are being set add
        // new bits and schedule another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mBeanSummary = null;
        com.zentera.womaiwopai.mvp.model.FootChildModel.ValueBean mBean = mMBean;
        java.lang.String mBeanActivitypriceMasonCostPrice = null;
        java.lang.String stringActivitypriceMMasonCostPrice = null;
        int mBeanType = 0;
        int MboundView0textViewTipsMboundView0Int8GONEMboundView0Int0VISIBLE = 0;
        java.lang.String mBeanActivityintro = null;
        java.lang.String mBeanFmtpriceTextColor = null;
        int TextUtilsIsEmptymBeanActivitypriceInt8GONEInt0VISIBLE = 0;
        int typeInt5VISIBLEInt8GONE = 0;

        // Runs when the bean changed (0x1) or everything was invalidated (0x2); otherwise no view
        // is updated.
        if ((dirtyFlags & 0x3L) != 0) {



                // Null bean: all strings stay null and type stays 0, so TextUtils.isEmpty is true.
                // Cost price, discount tips and customized all become GONE, and the price colour
                // is #F8BC1A. The cost price string is the prefix followed by "null".
                if (mBean != null) {
                    // read mBean.summary
                    mBeanSummary = mBean.getSummary();
                    // read mBean.activityprice
                    mBeanActivitypriceMasonCostPrice = mBean.getActivityprice();
                    // read mBean.type
                    mBeanType = mBean.getType();
                    // read mBean.activityintro
                    mBeanActivityintro = mBean.getActivityintro();
                    // read mBean.fmtprice
                    mBeanFmtpriceTextColor = mBean.getFmtprice();
                }
            // read ("原价") + (mBean.activityprice)
            stringActivitypriceMMasonCostPrice = new StringBuilder().append("原价").append(mBeanActivitypriceMasonCostPrice).toString();
            // read TextUtils.isEmpty(mBean.activityprice) ? #F8BC1A : #FFFF4040
            MboundView0textViewTipsMboundView0Int8GONEMboundView0Int0VISIBLE = TextUtils.isEmpty(mBeanActivitypriceMasonCostPrice)?android.graphics.Color.parseColor("#F8BC1A"):android.graphics.Color.parseColor("#FFFF4040");
                if((dirtyFlags & 0x3L) != 0) {
                    if(TextUtils.isEmpty(mBeanActivitypriceMasonCostPrice)) {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                    } else {
                            dirtyFlags |= 0x4L;
                            dirtyFlags |= 0x10L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(mBeanType == 5) {
                            dirtyFlags |= 0x80L;
                    } else {
                            dirtyFlags |= 0x40L;
                    }
                }


                // read TextUtils.isEmpty(mBean.activityprice) ? View.GONE : View.VISIBLE
                TextUtilsIsEmptymBeanActivitypriceInt8GONEInt0VISIBLE = TextUtils.isEmpty(mBeanActivitypriceMasonCostPrice)?View.GONE:View.VISIBLE;
                // read mBean.type == 5 ? View.VISIBLE : View.GONE
                typeInt5VISIBLEInt8GONE = (mBeanType == 5)?View.VISIBLE:View.GONE;
        }

        // Example: activityprice "" counts as empty like null, giving GONE tips and #F8BC1A.
        // Activityprice "12.5" shows both views, colours the price #FFFF4040 and sets cost price
        // to the prefix plus "12.5". Only type 5 shows customized.
        if ((dirtyFlags & 0x3L) != 0) {

            this.masonryItemCostPrice.setVisibility(TextUtilsIsEmptymBeanActivitypriceInt8GONEInt0VISIBLE);
            TextViewBindingAdapter.setText(this.masonryItemCostPrice, stringActivitypriceMMasonCostPrice);
            this.masonryItemCustomized.setVisibility(typeInt5VISIBLEInt8GONE);
            this.masonryItemDiscountTips.setVisibility(TextUtilsIsEmptymBeanActivitypriceInt8GONEInt0VISIBLE);
            TextViewBindingAdapter.setText(this.masonryItemDiscountTips, mBeanActivityintro);
            // The adapter's static setImageUrl receives the bean itself, possibly null.
            FootChildAdapter.setImageUrl(this.masonryItemImg, mBean);
            this.masonryItemPrice.setTextColor(MboundView0textViewTipsMboundView0Int8GONEMboundView0Int0VISIBLE);
            TextViewBindingAdapter.setText(this.masonryItemPrice, mBeanFmtpriceTextColor);
            TextViewBindingAdapter.setText(this.masonryItemTitle, mBeanSummary);
        }
    }
    public static FragmentFootChildItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Delegates to DataBindingUtil, which inflates the layout and creates this binding;
     * attachToRoot true adds the view to root.
     */
    public static FragmentFootChildItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentFootChildItemBinding>inflate(inflater, com.zentera.womaiwopai.R.layout.fragment_foot_child_item, root, attachToRoot, bindingComponent);
    }
    public static FragmentFootChildItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentFootChildItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Parentless inflation, then bind verifies the tag and constructs the binding.
        return bind(inflater.inflate(com.zentera.womaiwopai.R.layout.fragment_foot_child_item, null, false), bindingComponent);
    }
    public static FragmentFootChildItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentFootChildItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not exactly this layout's, null included, with
        // RuntimeException.
        if (!"layout/fragment_foot_child_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentFootChildItemBinding(bindingComponent, view);
    }
}
