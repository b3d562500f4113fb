/*
 * Binds one collection list item to a GoodsDetailCollectionModel.ValueBean. The constructor maps
 * the inflated views into fields and invalidates everything. setMBean records the bean and marks
 * it dirty. A later executeBindings pass writes the bean's summary into the title TextView, the
 * only view that receives data; the others are exposed as fields for callers to fill. A bit mask
 * guarded by the instance lock records what must be rebound: 0x1 for the bean and 0x4 for a full
 * invalidate. Instances come from the static inflate or bind methods, which demand the layout's
 * root tag.
 */
package com.zentera.womaiwopai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.detail.clickbinding.PromiseClickHandler;
import com.zentera.womaiwopai.mvp.model.GoodsDetailCollectionModel;
import com.zentera.womaiwopai.utils.ScaleImageView;

public class ActivityGoodsDetailCollectionItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that executeBindings never writes, keyed by id to their slot in the array mapBindings
     * fills; slots 0 (root) and 1 (title) are not listed.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.masonry_item_img, 2);
        sViewsWithIds.put(R.id.masonry_item_customized, 3);
        sViewsWithIds.put(R.id.masonry_item_price, 4);
        sViewsWithIds.put(R.id.masonry_item_cost_price, 5);
        sViewsWithIds.put(R.id.masonry_item_discount_tips, 6);
    }
    // views
    public final TextView masonryItemCostPrice;
    public final TextView masonryItemCustomized;
    public final TextView masonryItemDiscountTips;
    public final ScaleImageView masonryItemImg;
    public final TextView masonryItemPrice;
    public final TextView masonryItemTitle;
    private final android.widget.LinearLayout mboundView0;
    // variables
    private GoodsDetailCollectionModel.ValueBean mMBean;

    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x4, which still
     * counts as pending.
     */
    private long mDirtyFlags = -1L;
    public ActivityGoodsDetailCollectionItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: root, title and the five id-mapped views at 2 to 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.masonryItemCostPrice = (android.widget.TextView) bindings[5];
        this.masonryItemCustomized = (android.widget.TextView) bindings[3];
        this.masonryItemDiscountTips = (android.widget.TextView) bindings[6];
        this.masonryItemImg = (com.zentera.womaiwopai.utils.ScaleImageView) bindings[2];
        this.masonryItemPrice = (android.widget.TextView) bindings[4];
        this.masonryItemTitle = (android.widget.TextView) bindings[1];
        this.masonryItemTitle.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Ensures the first pass writes the title even if no bean is ever set; a null bean gives
        // the title null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x4 alone already matches every 0x5 test in
                // executeBindings, so a pending bean bit adds nothing.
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
        // Ids follow the comment below; an unknown id returns false and changes nothing, and a
        // value of the wrong type fails at the cast.
        boolean variableSet = true;
            // 2: mBean, 1: click
            if (2 == variableId) {
                setMBean((GoodsDetailCollectionModel.ValueBean) variable);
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
     * Keeps nothing, so setVariable accepts id 1 without any effect on the views, and getClick
     * always returns null.
     */
    public void setClick(PromiseClickHandler Click) {
    }
    
    public PromiseClickHandler getClick() {
        return null;
    }

    /**
     * The bean is stored before the bit is raised, so any pass that sees 0x1 also sees the new
     * bean; the views change only when executeBindings runs.
     */
    public void setMBean(GoodsDetailCollectionModel.ValueBean MBean) {
        this.mMBean = MBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public GoodsDetailCollectionModel.ValueBean getMBean() {
        return mMBean;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter that runs during this pass raises a
        // fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // mBean.summary
        java.lang.String mBeanSummary = null;
        // mBean
        GoodsDetailCollectionModel.ValueBean mBean = mMBean;

        // 0x5 is bean or invalidate-all; after setMBean alone the mask is 0x1, and 0x1 & 0x5 = 1,
        // so the summary is read.
        if ((dirtyFlags & 0x5L) != 0) {
                if (mBean != null) {
                    // read mBean.summary
                    mBeanSummary = mBean.getSummary();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.masonryItemTitle, mBeanSummary);
        }
    }
    public static ActivityGoodsDetailCollectionItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityGoodsDetailCollectionItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityGoodsDetailCollectionItemBinding>inflate(inflater, R.layout.activity_goods_detail_collection_item, root, attachToRoot, bindingComponent);
    }
    public static ActivityGoodsDetailCollectionItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityGoodsDetailCollectionItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then relies on bind to check the root
        // tag.
        return bind(inflater.inflate(R.layout.activity_goods_detail_collection_item, null, false), bindingComponent);
    }
    public static ActivityGoodsDetailCollectionItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityGoodsDetailCollectionItemBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag, so any other view throws here.
        if (!"layout/activity_goods_detail_collection_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityGoodsDetailCollectionItemBinding(bindingComponent, view);
    }
}
