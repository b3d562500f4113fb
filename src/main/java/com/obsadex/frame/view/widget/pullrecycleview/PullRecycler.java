/*
 * A vertical LinearLayout holding a SwipeRefreshLayout, which wraps a RecyclerView, with an
 * optional footer view below it. mCurrentState is the shared state: the scroll listener and
 * onRefresh set it, and only onRefreshCompleted returns it to idle. The caller must therefore call
 * onRefreshCompleted after every load, success or failure, or no further load more starts. The
 * layout manager and adapter are passed straight through to the inner list.
 */
package com.obsadex.frame.view.widget.pullrecycleview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载更多的列表.
 * Pulling down asks the listener for ACTION_PULL_TO_REFRESH (1); scrolling up to the end of the
 * list, while load-more is enabled, asks for ACTION_LOAD_MORE_REFRESH (2) and shows the footer.
 * Only one request runs at a time: onRefreshCompleted ends it.
 */
public class PullRecycler extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Idle is the only state in which a scroll can start a load more.
     */
    private static final int ACTION_IDLE = 0;
    //下拉刷新
    private static final int ACTION_PULL_TO_REFRESH = 1;
    //上拉加载更多
    private static final int ACTION_LOAD_MORE_REFRESH = 2;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    //加载更多的底部布局
    private View mFooterView;
    private OnRecyclerRefreshListener listener;
    /**
     * Off by default, so only pull to refresh works until setLoadMoreEnabled(true) is called.
     */
    private boolean isLoadMoreEnabled = false;
    private int mCurrentState = ACTION_IDLE;

    public PullRecycler(Context context) {
        super(context);
        setUpView();
    }

    public PullRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpView();
    }

    private void setUpView() {
        setOrientation(VERTICAL);
        mSwipeRefreshLayout = new SwipeRefreshLayout(getContext());
        mRecyclerView = new RecyclerView(getContext());
        mSwipeRefreshLayout.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A height of 0 with weight 1 lets the refresh layout take whatever room the footer
        // leaves, which keeps the footer visible under the list.
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Moving up onto the end of the list: nothing more to scroll down to.
                if (dy > 0 && mCurrentState == ACTION_IDLE && isLoadMoreEnabled
                        && !recyclerView.canScrollVertically(1)) {
                    // The state is set before anything else so that the scroll events that follow
                    // cannot fire a second request while this one runs.
                    mCurrentState = ACTION_LOAD_MORE_REFRESH;
                    if (mFooterView != null) {
                        mFooterView.setVisibility(VISIBLE);
                    }
                    // Pull to refresh is switched off so that a pull cannot start a second request
                    // during a load more.
                    mSwipeRefreshLayout.setEnabled(false);
                    if (listener != null) {
                        listener.onRefresh(ACTION_LOAD_MORE_REFRESH);
                    }
                }
            }
        });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // There is no idle check here. The swipe layout is disabled during a load more, so a pull
        // cannot interrupt one. State 1, in turn, blocks load more until the refresh is completed.
        mCurrentState = ACTION_PULL_TO_REFRESH;
        if (listener != null) {
            listener.onRefresh(ACTION_PULL_TO_REFRESH);
        }
    }

    /**
     * 代码触发下拉刷新: shows the indicator and asks for the first page.
     */
    public void setRefreshing() {
        // setRefreshing(true) only shows the spinner and does not notify the listener, which is
        // why onRefresh is called directly.
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * 刷新或加载结束
     */
    public void onRefreshCompleted() {
        // Must follow every request. Until it runs, the state blocks new loads, and after a load
        // more the swipe layout stays disabled.
        mCurrentState = ACTION_IDLE;
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(true);
        if (mFooterView != null) {
            mFooterView.setVisibility(GONE);
        }
    }

    /**
     * Takes effect on the next scroll; a load that is already running is not affected.
     */
    public void setLoadMoreEnabled(boolean enable) {
        this.isLoadMoreEnabled = enable;
    }

    /**
     * 设置上拉加载的底部布局, shown below the list while a page loads.
     */
    public void setFooterLoadMoreResourceID(int resId) {
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        // Inflating with this view as parent but not attached keeps the layout params from the
        // footer's XML; addView then places the footer after the refresh layout.
        mFooterView = LayoutInflater.from(getContext()).inflate(resId, this, false);
        mFooterView.setVisibility(GONE);
        addView(mFooterView);
    }

    public void setOnRefreshListener(OnRecyclerRefreshListener listener) {
        this.listener = listener;
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecyclerView.setLayoutManager(manager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public interface OnRecyclerRefreshListener {
        /**
         * @param action 1:下拉刷新 2:上拉加载更多
         */
        void onRefresh(int action);
    }
}
