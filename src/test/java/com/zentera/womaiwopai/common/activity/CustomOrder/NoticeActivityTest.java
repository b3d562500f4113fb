/*
 * Tests for the auction tab screen. Before each test the seeded user logs in through TestServer,
 * and the test fails at once if login fails. list() walks each fragment of the activity and then
 * that fragment's child fragments, and returns the ListView of the NoticeListFragment whose "type"
 * argument matches. The second test checks that a "type" extra both selects a tab and sets the
 * header title.
 */
package com.zentera.womaiwopai.common.activity.CustomOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.TestServer;
import com.zentera.womaiwopai.common.activity.GoodsWebViewActivity;
import com.zentera.womaiwopai.common.fragment.NoticeListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The auction tabs (NoticeActivity → CanPaiFragment → three NoticeListFragments) against the
 * stand-in server: user 1 has paid the deposit of 1005, which has not started, and bid on nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @Before
    public void logIn() throws Exception {
        assertTrue(TestServer.logIn("13800000000", "123456"));
    }

    @Test
    public void theTabsListTheUsersAuctionsAndARowOpensTheGoods() throws Exception {
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        TabLayout tabs = (TabLayout) notices.findViewById(R.id.notice_tab_group);
        assertEquals(3, tabs.getTabCount());
        assertEquals("待开拍", tabs.getTabAt(1).getText().toString());

        final ListView coming = list(notices, 2);
        // The count is the adapter's item total and the child count is the laid-out rows. Both
        // must reach 1 before getChildAt(0) returns a view.
        assertTrue(TestServer.waitFor(() -> coming.getCount() == 1 && coming.getChildCount() == 1));
        View row = coming.getChildAt(0);
        assertEquals("草书《千字文》", text(row, R.id.my_canpai_list_item_title));
        assertEquals("待开拍", text(row, R.id.my_canpai_list_item_state));
        assertEquals("保证金已支付", text(row, R.id.my_canpai_list_deposit));

        // The click uses position 0 and id 0, the only row.
        coming.performItemClick(row, 0, 0);
        Intent[] opened = new Intent[1];
        // The one-element array lets the lambda keep the intent it pops. A second
        // getNextStartedActivity call would return nothing.
        assertTrue(TestServer.waitFor(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(GoodsWebViewActivity.class.getName(), opened[0].getComponent().getClassName());

        // nothing bid on: the running tab is empty and says so
        ListView running = list(notices, 1);
        assertEquals(0, running.getCount());
        // The empty view is looked up in the list's parent, because it is a sibling of the list.
        assertEquals(View.VISIBLE, ((View) running.getParent()).findViewById(R.id.notice_list_empty).getVisibility());
    }

    @Test
    public void typeThreeOpensOnTheEndedTab() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class).putExtra("type", 3);
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
        // A "type" extra of 3 selects tab index 2, the third of the three tabs.
        assertEquals(2, ((TabLayout) notices.findViewById(R.id.notice_tab_group)).getSelectedTabPosition());
        // The title is read straight from the head bar's mTitleText field.
        assertEquals("已结束", ((WmwpHeadBar) notices.findViewById(R.id.notice_headbar)).mTitleText.getText().toString());
    }

    /** The list of the page showing /notice/handacutions state 1, 2 or 3. */
    private static ListView list(NoticeActivity activity, int state) {
        for (Fragment host : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                // Pages are matched by their "type" argument, so the helper finds a page whatever
                // its position among the fragments.
                if (f instanceof NoticeListFragment && f.getArguments().getInt("type") == state) {
                    return (ListView) f.getView().findViewById(R.id.notice_list_view);
                }
            }
        }
        // Throwing AssertionError fails the test with the state that was asked for.
        throw new AssertionError("no page " + state);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
