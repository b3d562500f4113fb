/*
 * Builds the tags from a TagAdapter, with one wrapping frame per item, and adds them to the flow
 * layout. Registering as the adapter's data listener makes every data change rebuild all tags from
 * scratch. Tap handling goes to OnTagClickListener, which receives the inner tag view and its
 * position.
 */
package com.zentera.womaiwopai.common.activity.detail.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 由TagAdapter提供标签的流式布局，点击标签回调OnTagClickListener；数据变化时重新生成标签。
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    /**
     * The adapter must not be null, and it must be set before any data change, since onChanged
     * reads it. The click listener is read at tap time, so it can be set before or after.
     */
    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(this);
        changeAdapter();
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }

    /**
     * Each tag sits in a frame that takes the taps and the checked state, so a tag view's own click
     * listener (if it has one) still works.
     */
    private void changeAdapter() {
        // A rebuild discards all old views and any selection made since; selection is restored
        // only from getPreCheckedList.
        removeAllViews();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            final int position = i;
            final View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            FrameLayout tagFrame = new FrameLayout(getContext());
            if (tagView.getLayoutParams() != null) {
                // The frame takes over the tag's params, so margins set by the adapter take effect
                // in FlowLayout; without params the frame receives defaults when it is added.
                tagFrame.setLayoutParams(tagView.getLayoutParams());
            }
            tagView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // The tag's drawable state follows the frame, so setSelected on the frame shows in the
            // tag's selectors.
            tagView.setDuplicateParentStateEnabled(true);
            tagFrame.addView(tagView);
            tagFrame.setSelected(mTagAdapter.getPreCheckedList().contains(i));
            tagFrame.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTagClickListener != null) {
                        // Each frame captures its own position; the listener's boolean result is
                        // not used.
                        mOnTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagFrame);
        }
    }
}
