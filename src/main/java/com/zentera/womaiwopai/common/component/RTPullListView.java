/*
 * Tracks a pull that starts once the list shows its first row. onTouchEvent sizes the header from
 * the finger's travel, and on release it either starts a load or folds the header. mRefreshing
 * locks the header at HEADER_HEIGHT until the owner calls onRefreshComplete, so the owner must
 * call it after each load or later pulls are ignored. Every event still reaches ListView's own
 * handling, so the list keeps scrolling normally.
 */
package com.zentera.womaiwopai.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that loads more when pulled down from its top: a header line grows with the pull,
 * and a release past HEADER_HEIGHT calls the OnRefreshListener; onRefreshComplete folds the
 * header again.
 */
public class RTPullListView extends ListView {
    /**
     * A pixel height, since it is passed to setHeight; a pull must exceed it to trigger a load.
     */
    private static final int HEADER_HEIGHT = 60;

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener mRefreshListener;
    private TextView mHeader;
    /**
     * Negative means no anchor yet; the anchor is set on the first move seen at the top, so the
     * pull counts from there rather than from the touch-down point.
     */
    private float mStartY = -1;
    private int mPull;
    private boolean mRefreshing;

    public RTPullListView(Context context) {
        this(context, null);
    }

    public RTPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setTextColor(0xFF999999);
        setHeader(0, "");
        // The header is added as unselectable and starts hidden by the setHeader call above.
        addHeaderView(mHeader, null, false);
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        setHeader(0, "");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mRefreshing && getFirstVisiblePosition() == 0) {
                    if (mStartY < 0) {
                        mStartY = ev.getY();
                    }
                    // Half the finger travel, never negative: 150 px below the anchor gives 75,
                    // which is past 60, so the header shows the release text; 100 px gives 50 and
                    // folds on release.
                    mPull = (int) Math.max(0, (ev.getY() - mStartY) / 2);
                    setHeader(mPull, mPull > HEADER_HEIGHT ? "松开加载更多" : "下拉加载更多");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mStartY = -1;
                if (!mRefreshing && mPull > HEADER_HEIGHT && mRefreshListener != null) {
                    // The flag, header and mPull are set before onRefresh, so a listener that
                    // calls onRefreshComplete at once still ends with the header folded.
                    mRefreshing = true;
                    setHeader(HEADER_HEIGHT, "加载中...");
                    mPull = 0;
                    mRefreshListener.onRefresh();
                } else if (!mRefreshing) {
                    mPull = 0;
                    setHeader(0, "");
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeader(int height, String text) {
        mHeader.setText(text);
        mHeader.setHeight(height);
        // A zero height also sets GONE, so the empty header takes no space in the list.
        mHeader.setVisibility(height > 0 ? VISIBLE : GONE);
    }
}
