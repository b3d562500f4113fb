/*
 * Builds a child view for every adapter item at once, with no recycling, whenever the data is
 * marked changed, either by setAdapter or by the adapter's observer. onMeasure rebuilds the
 * children if needed, measures each at its own size and sums their widths. onLayout places the
 * children side by side, shifted left by mScrollOffset; touch moves change that offset and
 * onLayout clamps it. Selection is not supported: getSelectedView returns null and setSelection
 * does nothing.
 */
package com.zentera.womaiwopai.common.component;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表: 适配器的各项从左到右排成一行, 超出宽度时可左右拖动. 数据变化时重建各项.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * Set by setAdapter and by the observer, and cleared by fillItems; the rebuild waits for the
     * next measure pass instead of happening inside the callback.
     */
    private boolean mDataChanged = false;
    /**
     * How many pixels the row is shifted left. It may leave its range while dragging; onLayout
     * pulls it back to between 0 and the content width minus the view width.
     */
    private int mScrollOffset = 0;
    private int mContentWidth = 0;
    private float mLastX;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // The old adapter is unhooked so that its later changes no longer rebuild this view.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A new adapter starts scrolled back to its first item.
        mScrollOffset = 0;
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataChanged) {
            fillItems();
        }
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = 0;
        mContentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Measuring unspecified in both directions lets each child take its preferred size.
            // The view's height becomes the tallest child plus vertical padding, and its width
            // becomes the summed widths as limited by the parent's spec.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            mContentWidth += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(mContentWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private void fillItems() {
        // The InLayout variants change the children without requesting another layout, which
        // matters because this runs during a measure pass.
        removeAllViewsInLayout();
        mDataChanged = false;
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Passing null as convertView means every item gets a brand-new view from the adapter.
            View child = mAdapter.getView(i, null, this);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            addViewInLayout(child, -1, lp, true);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Example: 900 px of content in a 600 px view gives a maxOffset of 300, so an offset of
        // 450 is cut to 300 and one of −20 is raised to 0.
        int maxOffset = Math.max(0, mContentWidth - (right - left));
        mScrollOffset = Math.max(0, Math.min(mScrollOffset, maxOffset));
        int x = getPaddingLeft() - mScrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                // Claiming the down event is what makes the later move events come to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left, so x falls, raises the offset and reveals items further
                // to the right.
                mScrollOffset += (int) (mLastX - event.getX());
                mLastX = event.getX();
                requestLayout();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
