/*
 * Turns a vertical drag at an end of T into one refresh call. The view follows at half the drag, a
 * release beyond 48 dp calls the listener, and further pulls are ignored until onRefreshComplete.
 * No loading header or footer is drawn, unlike the library.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Stand-in for the handmark pull-to-refresh library's base view (no registry serves it): a
 * frame around a scrolling view T. Dragging down while T shows its start (or up while it shows
 * its end), by more than PULL_DISTANCE_DP, starts a refresh if the mode allows that end; the
 * listener is told once, and onRefreshComplete ends the refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    private static final int PULL_DISTANCE_DP = 48;

    /**
     * There are only three modes, unlike the library, which also has PULL_FROM_END and
     * MANUAL_REFRESH_ONLY.
     */
    public enum Mode {
        DISABLED,
        PULL_FROM_START,
        BOTH
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshBase<?> refreshView);
    }

    public interface OnRefreshListener2 {
        void onPullDownToRefresh(PullToRefreshBase<?> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<?> refreshView);
    }

    private final T refreshableView;
    private final int touchSlop;
    private final float pullDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener onRefreshListener;
    private OnRefreshListener2 onRefreshListener2;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when T shows its first row from the top.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * True when T shows its last row to the bottom.
     */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2 listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /**
     * Snaps back at once, unlike the library, which animates back out of its refreshing state.
     */
    public void onRefreshComplete() {
        refreshing = false;
        refreshableView.setTranslationY(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = isPulled(event.getY() - downY);
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    /**
     * Also gets the gesture when T takes no touches itself (e.g. an empty list).
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return super.onTouchEvent(event);
        }
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = isPulled(dy);
                }
                if (dragging) {
                    refreshableView.setTranslationY(dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
                refreshableView.setTranslationY(0);
                if (dragging && dy > pullDistance) {
                    refresh(true);
                } else if (dragging && dy < -pullDistance) {
                    refresh(false);
                }
                dragging = false;
                return true;
            default:
                refreshableView.setTranslationY(0);
                dragging = false;
                return true;
        }
    }

    private boolean isPulled(float dy) {
        return (dy > touchSlop && isReadyForPullStart())
                || (dy < -touchSlop && mode == Mode.BOTH && isReadyForPullEnd());
    }

    private void refresh(boolean fromStart) {
        refreshing = true;
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
