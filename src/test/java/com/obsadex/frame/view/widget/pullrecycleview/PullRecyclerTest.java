/*
 * Drives a PullRecycler inside a Robolectric activity and records, in order, each action number
 * its refresh listener receives. The tests compare that list with what pull-to-refresh and
 * scrolling to the end should request. setUp builds a two-column staggered list of 60 rows, each
 * 100 pixels tall, which is much taller than the window, so a large scroll has an end to reach.
 * Each scroll is followed by idling the main looper, so queued scroll callbacks run before the
 * assertions read the actions.
 */
package com.obsadex.frame.view.widget.pullrecycleview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsadex.frame.view.widget.pullrecycleview.layoutmanager.MyStaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Pull to refresh asks for action 1, reaching the end of the list asks for action 2, one request at
 * a time, and load more only while enabled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullRecyclerTest {

    private PullRecycler pullRecycler;
    /**
     * Filled by the listener in call order. JUnit makes a new test instance for each test method,
     * so every test starts with this list empty.
     */
    private final List<Integer> actions = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        pullRecycler = new PullRecycler(activity);
        // Two spans, vertical: the 60 rows fill two columns of roughly 30 rows each.
        pullRecycler.setLayoutManager(new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        pullRecycler.setOnRefreshListener(new PullRecycler.OnRecyclerRefreshListener() {
            @Override
            public void onRefresh(int action) {
                actions.add(action);
            }
        });
        pullRecycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // A fixed 100-pixel height makes each column about 3000 pixels tall, well past the
                // window, so the end of the list is off screen at the start.
                row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 60;
            }
        });
        activity.setContentView(pullRecycler);
        // Lets the first layout and any posted work finish before a test scrolls or refreshes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void scrollToEnd() {
        // 100000 pixels is far more than the list's height, and RecyclerView stops the scroll at
        // the last row.
        pullRecycler.getRecyclerView().scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refreshAsksForOneAndLoadMoreForTwo() {
        pullRecycler.setRefreshing();
        // The refresh request is recorded as soon as setRefreshing returns, before any looper
        // idling.
        assertEquals(List.of(1), actions);
        // Ends the refresh so that the load-more step below is not treated as busy.
        pullRecycler.onRefreshCompleted();

        pullRecycler.setLoadMoreEnabled(true);
        scrollToEnd();
        assertEquals(List.of(1, 2), actions);
    }

    @Test
    public void noLoadMoreWhileDisabledOrBusy() {
        // Load more starts disabled, so reaching the end records nothing.
        scrollToEnd();
        assertEquals(List.of(), actions);

        // Back to the top, so that the next scrollToEnd reaches the end anew rather than staying
        // there.
        pullRecycler.getRecyclerView().scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        pullRecycler.setLoadMoreEnabled(true);
        pullRecycler.setRefreshing();
        scrollToEnd();
        // the refresh is still running
        assertEquals(List.of(1), actions);

        pullRecycler.onRefreshCompleted();
        // The list is already at its end, so it moves up 300 pixels first; the next scroll then
        // has to travel back down to reach the end.
        pullRecycler.getRecyclerView().scrollBy(0, -300);
        scrollToEnd();
        assertEquals(List.of(1, 2), actions);
    }
}
