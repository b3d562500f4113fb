/*
 * Binds one service promise item to a GoodsDetailModel.ValueBean.ServicesBean and a
 * PromiseClickHandler. setMBean and setClick store their value and raise their own dirty bit (0x1
 * bean, 0x2 click; 0x4 is a full invalidate), and executeBindings later applies only the parts
 * whose bits are set. The bean's info goes into the text view and its imagemin string to
 * PromiseAdapter.setImageUrl for the image view at slot 1, while the click handler is wrapped in a
 * reused OnClickListenerImpl set on the root layout. The dirty mask is read and written under the
 * instance lock.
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

public class ActivityGoodsDetailPromiseItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the icon is found by id; slots 0 to 2 are the views that take bound data.
        sViewsWithIds.put(R.id.goods_detail_flow_item_icon, 3);
    }
    // views
    public final android.widget.ImageView goodsDetailFlowItemIcon;
    public final android.widget.TextView goodsDetailPromiseText;
    private final android.widget.LinearLayout mboundView0;
    /**
     * The image view that receives the bean's imagemin URL.
     */
    private final android.widget.ImageView mboundView1;
    // variables
    private PromiseClickHandler mClick;
    private GoodsDetailModel.ValueBean.ServicesBean mMBean;
    // listeners
    private OnClickListenerImpl mAndroidViewViewOnCl;

    private long mDirtyFlags = -1L;
    public ActivityGoodsDetailPromiseItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: root, image, text and the id-mapped icon.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.goodsDetailFlowItemIcon = (android.widget.ImageView) bindings[3];
        this.goodsDetailPromiseText = (android.widget.TextView) bindings[2];
        this.goodsDetailPromiseText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 matches both the 0x5 and 0x6 tests in executeBindings, so every bound view
                // is rewritten.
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
            // 1: click, 2: mBean
            if (1 == variableId) {
                setClick((PromiseClickHandler) variable);
            }
            else if (2 == variableId) {
                setMBean((GoodsDetailModel.ValueBean.ServicesBean) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setMBean(GoodsDetailModel.ValueBean.ServicesBean MBean) {
        this.mMBean = MBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public GoodsDetailModel.ValueBean.ServicesBean getMBean() {
        return mMBean;
    }

    /**
     * Unlike setMBean this raises 0x2, so a new handler rebinds the listener without touching the
     * text or image.
     */
    public void setClick(PromiseClickHandler Click) {
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public PromiseClickHandler getClick() {
        return mClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // mBean.info
        java.lang.String mBeanInfo = null;
        // mBean.imagemin
        java.lang.String mBeanImagemin = null;
        // mBean
        GoodsDetailModel.ValueBean.ServicesBean mBean = mMBean;
        // click
        PromiseClickHandler click = mClick;
        // click != null
        boolean clickJavaLangObjectNull = false;
        // click::onPromiseClick
        android.view.View.OnClickListener androidViewViewOnCli = null;

        // 0x6 is click or invalidate-all; e.g. a mask of 0x2 after setClick gives 0x2 & 0x6 = 2,
        // while 0x2 & 0x5 = 0 leaves the bean views alone.
        if ((dirtyFlags & 0x6L) != 0) {
            clickJavaLangObjectNull = (click) != (null);
            if (clickJavaLangObjectNull) {
                // Built lazily on the first non-null handler and kept for later passes.
                if (mAndroidViewViewOnCl == null) {
                    mAndroidViewViewOnCl = new OnClickListenerImpl();
                }
                // Returns this wrapper, so the listener is non-null only when a handler exists.
                androidViewViewOnCli = mAndroidViewViewOnCl.setValue(click);
            }
        }

        if ((dirtyFlags & 0x5L) != 0) {
                if (mBean != null) {
                    // read mBean.info
                    mBeanInfo = mBean.getInfo();
                    // read mBean.imagemin
                    mBeanImagemin = mBean.getImagemin();
                }
        }
        // Runs even when the handler is null, in which case the root's listener is set to null and
        // clicks are no longer delivered.
        if ((dirtyFlags & 0x6L) != 0) {
                this.mboundView0.setOnClickListener(androidViewViewOnCli);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.goodsDetailPromiseText, mBeanInfo);
            // Passes a null URL when the bean is null, exactly as the text gets null.
            com.zentera.womaiwopai.common.activity.detail.adapter.PromiseAdapter.setImageUrl(this.mboundView1, mBeanImagemin);
        }
    }
    public static ActivityGoodsDetailPromiseItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityGoodsDetailPromiseItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityGoodsDetailPromiseItemBinding>inflate(inflater, R.layout.activity_goods_detail_promise_item, root, attachToRoot, bindingComponent);
    }
    public static ActivityGoodsDetailPromiseItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityGoodsDetailPromiseItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_goods_detail_promise_item, null, false), bindingComponent);
    }
    public static ActivityGoodsDetailPromiseItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityGoodsDetailPromiseItemBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // The root tag proves the view was inflated from this layout; anything else throws.
        if (!"layout/activity_goods_detail_promise_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityGoodsDetailPromiseItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): mBean
        flag 1 (0x2L): click
        flag 2 (0x4L): null
    flag mapping end*/
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Set only from executeBindings with a non-null handler, so onClick always has a target
         * once attached.
         */
        private PromiseClickHandler value;
        public OnClickListenerImpl setValue(PromiseClickHandler value) {
            this.value = value;
            // Returning null for a null handler lets a caller set the result straight onto a view
            // and thereby remove the listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view unchanged to the handler.
            this.value.onPromiseClick(arg0); 
        }
    }
}
