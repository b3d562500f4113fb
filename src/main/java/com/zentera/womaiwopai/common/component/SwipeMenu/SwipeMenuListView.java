/*
 * Wraps the list's adapter so every row is a MenuRow holding the adapter's view over a button
 * strip, then runs the swipe from touch events. touchDown records the start point, the row under
 * it and that row's offset, and closes any other open row. startsSwipe decides when a move is a
 * horizontal swipe; from then on the list takes the gesture, drives the row's offset from finger
 * travel, and snaps it open or shut on release. mOpenRow is the single row left open between
 * gestures.
 */
package com.zentera.womaiwopai.common.component.SwipeMenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows slide left under the finger to show a menu of buttons made by the
 * SwipeMenuCreator for the row's view type. A row opens when dragged past half its menu's
 * width; touching another row closes it. A button tap goes to the OnMenuItemClickListener with
 * the row position, the menu and the button index; returning false closes the row.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Return true to keep the row open after a tap; false closes it.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * The system distance a finger must travel before a move can count as a swipe.
     */
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * The touched row's offset at touch-down, so dragging an open row continues from its open
     * position.
     */
    private int mStartOffset;
    private boolean mSwiping;
    /**
     * Null when the touch lands on no row or on a view that the adapter wrapper did not build.
     */
    private MenuRow mTouchRow;
    /**
     * At most one row is kept open; touchDown closes it when another row is touched.
     */
    private MenuRow mOpenRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter passes through unwrapped.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Down is recorded here because the list sees it before any child does; onTouchEvent
            // may record the same event again, which leaves the same state.
            touchDown(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
            // Taking the gesture cancels it for the row's child views, so the content and buttons
            // stop reacting while the row slides.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mSwiping && startsSwipe(ev)) {
                    // On the first swiping move, the list's own handling gets a cancel copy that
                    // drops any press state or scroll it started; the copy is recycled after use.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    // Moving left raises the offset: down at x 500 with start offset 0 and the
                    // finger at 380 gives 120, which setOffset clamps to the menu width.
                    mTouchRow.setOffset(mStartOffset + (int) (mDownX - ev.getX()));
                    // Returning here keeps ListView from scrolling during the swipe.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // Snaps at half the menu width: with a width of 160, offset 90 opens to 160
                    // and offset 70 closes to 0.
                    boolean open = mTouchRow.getOffset() > mTouchRow.getMenuWidth() / 2;
                    mTouchRow.setOffset(open ? mTouchRow.getMenuWidth() : 0);
                    mOpenRow = open ? mTouchRow : null;
                    // Consuming the release keeps it from counting as an item click.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void touchDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mSwiping = false;
        // pointToPosition gives INVALID_POSITION when no row is under the point, which makes the
        // child index negative, so getChildAt returns null.
        View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
        mTouchRow = child instanceof MenuRow ? (MenuRow) child : null;
        mStartOffset = mTouchRow == null ? 0 : mTouchRow.getOffset();
        if (mOpenRow != null && mOpenRow != mTouchRow) {
            // Another row was open, so it closes at once without animation.
            mOpenRow.setOffset(0);
            mOpenRow = null;
        }
    }

    private boolean startsSwipe(MotionEvent ev) {
        float dx = Math.abs(mDownX - ev.getX());
        // A swipe needs a row with a non-empty menu, horizontal travel past the slop, and more
        // horizontal than vertical travel: dx 20 and dy 5 with slop 16 swipes; dx 20 and dy 30
        // does not. Once set, mSwiping stays true until release or the next down.
        if (mTouchRow != null && mTouchRow.getMenuWidth() > 0 && dx > mTouchSlop
                && dx > Math.abs(mDownY - ev.getY())) {
            mSwiping = true;
        }
        return mSwiping;
    }

    /**
     * One row: the adapter's view over its menu, which sits at the right edge.
     */
    private class MenuRow extends FrameLayout {
        private final SwipeMenu mMenu;
        private final LinearLayout mMenuView;
        private View mContent;
        private int mPosition;
        private int mOffset;

        MenuRow(View content, SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            mMenu = menu;
            mMenuView = new LinearLayout(getContext());
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                ImageView button = new ImageView(getContext());
                button.setBackgroundDrawable(item.getBackground());
                // An icon of 0 leaves the button without an image.
                if (item.getIcon() != 0) {
                    button.setImageResource(item.getIcon());
                }
                button.setScaleType(ImageView.ScaleType.CENTER);
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener, or a listener that returns false, the row closes; true
                        // keeps it open.
                        if (mOnMenuItemClickListener == null
                                || !mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index)) {
                            setOffset(0);
                            mOpenRow = null;
                        }
                    }
                });
                mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // INVISIBLE rather than GONE keeps the strip measured while it is hidden.
            mMenuView.setVisibility(INVISIBLE);
            // The strip is added before the content, so the FrameLayout draws the content over it,
            // and sliding the content left reveals the strip at the right edge.
            addView(mMenuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
            setContent(content);
        }

        void setContent(View content) {
            // Content is swapped only when the adapter returns a different view; the new view is
            // appended, so it stays above the menu strip.
            if (content != mContent) {
                if (mContent != null) {
                    removeView(mContent);
                }
                mContent = content;
                addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        int getMenuWidth() {
            int width = 0;
            // Summed on each call; a menu with no items gives 0, which blocks swiping and pins the
            // offset at 0.
            for (SwipeMenuItem item : mMenu.getMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }

        int getOffset() {
            return mOffset;
        }

        void setOffset(int offset) {
            // Clamped to the range 0 to the menu width: 250 with a width of 200 becomes 200, and
            // -30 becomes 0.
            mOffset = Math.max(0, Math.min(offset, getMenuWidth()));
            mContent.setTranslationX(-mOffset);
            mMenuView.setVisibility(mOffset > 0 ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Hands every call to the list's own adapter and wraps each row view in a MenuRow.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            // ListView recycles views by the delegated view type, so a recycled row's menu was
            // built for the same type and is kept.
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                // Recycled rows start closed so they do not show another item's open state.
                row.setOffset(0);
                // The wrapped adapter gets the row's inner content as its convertView.
                row.setContent(mAdapter.getView(position, row.mContent, parent));
            } else {
                SwipeMenu menu = new SwipeMenu(getContext(), mAdapter.getItemViewType(position));
                if (mMenuCreator != null) {
                    // With no creator the menu stays empty, so the row cannot swipe.
                    mMenuCreator.create(menu);
                }
                row = new MenuRow(mAdapter.getView(position, null, parent), menu);
            }
            // Set on every bind so menu taps report the item position currently shown.
            row.mPosition = position;
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers register directly on the wrapped adapter, so its change notices reach the
            // list.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
