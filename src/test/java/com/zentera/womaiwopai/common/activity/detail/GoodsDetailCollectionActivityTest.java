/*
 * Follows a tag on the goods detail screen into the list of items under that tag, and checks how
 * that list pages and reloads. The first test goes from the detail screen through the tag's popup.
 * Reflection reaches the presenter's popup there, because it is not in the screen's view tree. The
 * other tests start the list screen directly with saleid, markid and title extras. Item titles are
 * read by walking the list's view tree, so only rows that have been laid out and are visible are
 * counted.
 */
package com.zentera.womaiwopai.common.activity.detail;

import static com.zentera.womaiwopai.common.activity.detail.GoodsDetailActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsadex.frame.view.widget.pullrecycleview.PullRecycler;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.TestServer;
import com.zentera.womaiwopai.common.activity.detail.adapter.CollectionAdapter;
import com.zentera.womaiwopai.common.activity.detail.widget.flowlayout.TagFlowLayout;
import com.zentera.womaiwopai.common.model.User;
import com.zentera.womaiwopai.mvp.model.GoodsDetailCollectionModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * A tag of the goods detail opens the list of items under it (GoodsDetailCollectionActivity), paged
 * from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailCollectionActivityTest {

    @Before
    public void loggedOut() {
        // Each test runs logged out; close() only closes screens.
        User.getInstance().setUk("");
    }

    @After
    public void close() {
        TestServer.closeScreens();
    }

    @Test
    public void aTagOpensItsItemList() throws Exception {
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("saleid", "1001");
        GoodsDetailActivity screen = TestServer.open(Robolectric.buildActivity(GoodsDetailActivity.class, detail));
        TagFlowLayout tags = screen.findViewById(R.id.goods_detail_flowlayout);
        // Tags are added when the detail reply arrives, so the layout is empty at first.
        waitFor(() -> tags.getChildCount() > 0);
        // Each tag child is a ViewGroup whose first child is the label TextView.
        assertEquals("山水", ((TextView) ((ViewGroup) tags.getChildAt(0)).getChildAt(0)).getText().toString());

        // the tag has an explanation: it shows in a popup whose button opens the list
        tags.getChildAt(0).performClick();
        // The lambda reads the private mPersenter field of the screen, then that object's
        // mFlowPopuwindow field. The popup is null until the tag tap has created it, hence the
        // null check.
        GoodsDetailActivity[] shown = {screen};
        waitFor(() -> {
            com.zentera.womaiwopai.common.activity.detail.utils.FlowPopuwindow popup =
                    ReflectionHelpers.getField(ReflectionHelpers.getField(shown[0], "mPersenter"), "mFlowPopuwindow");
            return popup != null && popup.isShowing();
        });
        com.zentera.womaiwopai.common.activity.detail.utils.FlowPopuwindow popup =
                ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "mPersenter"), "mFlowPopuwindow");
        // The popup's content view is outside the screen's views, so its button is found through
        // the popup itself.
        popup.contentView.findViewById(R.id.goods_detail_flow_triangle_onclick).performClick();

        // Read right after the click with no waiting, so the button starts the list screen on the
        // same call.
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodsDetailCollectionActivity.class.getName(), list.getComponent().getClassName());
        GoodsDetailCollectionActivity items = TestServer.open(Robolectric.buildActivity(GoodsDetailCollectionActivity.class, list));
        // The list screen loads its items itself from the tag's intent; two titles mean the
        // server's page was rendered.
        waitFor(() -> titles(items).size() == 2);
        assertEquals("山水", ((TextView) items.findViewById(R.id.goods_detail_text)).getText().toString());
        assertTrue(titles(items).contains("林清远 四尺整张 山水"));
        assertTrue(titles(items).contains("林清远 三尺 山水小品"));
    }

    @Test
    public void aShortFirstPageEndsThePaging() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailCollectionActivity.class)
                .putExtra("saleid", "1003").putExtra("markid", "m2").putExtra("title", "书法");
        GoodsDetailCollectionActivity items = TestServer.open(Robolectric.buildActivity(GoodsDetailCollectionActivity.class, intent));
        waitFor(() -> titles(items).size() == 2);

        PullRecycler list = items.findViewById(R.id.goods_detail_recommend_recyclerview);
        // Reads PullRecycler's private isLoadMoreEnabled flag; false means no further page is
        // asked for after this two-item first page.
        assertFalse((Boolean) ReflectionHelpers.getField(list, "isLoadMoreEnabled"));
    }

    @Test
    public void aReloadShowsItsOwnItems() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailCollectionActivity.class)
                .putExtra("saleid", "1003").putExtra("markid", "m2").putExtra("title", "书法");
        GoodsDetailCollectionActivity items = TestServer.open(Robolectric.buildActivity(GoodsDetailCollectionActivity.class, intent));
        waitFor(() -> titles(items).size() == 2);

        // a reload that answers the two items the other way round, then one that answers only one
        PullRecycler list = items.findViewById(R.id.goods_detail_recommend_recyclerview);
        // The adapter's current data list, used as the source of the items that the next replies
        // send back.
        List<GoodsDetailCollectionModel.ValueBean> shown = ((CollectionAdapter) list.getRecyclerView().getAdapter()).getmDatas();
        List<GoodsDetailCollectionModel.ValueBean> reload = new ArrayList<>(Arrays.asList(shown.get(1), shown.get(0)));
        // httpSuccess is called directly, as if a reply had arrived. waitFor(() -> true) runs the
        // looper for one 100 ms step and returns, so the list can redraw.
        items.httpSuccess(reload);
        waitFor(() -> true);
        // The titles follow the new order exactly, which shows the reload replaced the rows rather
        // than adding to them.
        assertEquals(Arrays.asList(reload.get(0).getSummary(), reload.get(1).getSummary()), titles(items));

        // A one-item reply shrinks the list to one title, so rows left from the two-item reply are
        // gone.
        items.httpSuccess(new ArrayList<>(reload.subList(0, 1)));
        waitFor(() -> true);
        assertEquals(Arrays.asList(reload.get(0).getSummary()), titles(items));
    }

    private static List<String> titles(GoodsDetailCollectionActivity items) {
        List<String> titles = new ArrayList<>();
        collect(items.findViewById(R.id.goods_detail_recommend_recyclerview), titles);
        return titles;
    }

    /**
     * Depth-first walk in child order, collecting the text of each visible masonry_item_title.
     * Titles set to invisible or gone are skipped.
     */
    private static void collect(View view, List<String> titles) {
        if (view.getId() == R.id.masonry_item_title && view.getVisibility() == View.VISIBLE) {
            titles.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), titles);
            }
        }
    }
}
