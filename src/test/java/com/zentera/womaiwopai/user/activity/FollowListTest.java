package com.zentera.womaiwopai.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.TestServer;
import com.zentera.womaiwopai.common.activity.GoodsWebViewActivity;
import com.zentera.womaiwopai.common.proxy.BidAreaProxy;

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

/**
 * The follow lists against the stand-in server: what the user follows on the goods page shows under
 * the tab of its state (正在拍, 未开始), and a row opens its goods page.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowListTest {

    private static final String RUNNING = "《春山图》";           // sale 1001, under way
    private static final String COMING = "草书《千字文》";        // sale 1005, not started

    private static final String NOW = "正在拍";
    private static final String NOT_STARTED = "未开始";

    @Before
    public void logIn() throws Exception {
        // the seed user: follows experts 21, specials sp1 (under way), sp2 (ended), sp3 (not started)
        assertTrue(TestServer.logIn("13800000000", "123456"));
    }

    @After
    public void close() {
        TestServer.closeScreens();
    }

    @Test
    public void followedGoodsShowUnderTheirTabAndGoWhenUnfollowed() throws Exception {
        follow(true, "1001");
        follow(true, "1005");
        FragmentActivity list = open(GuanzhuGoodsListActivity.class);
        assertTrue(TestServer.waitFor(() -> names(list, NOW).contains(RUNNING) && names(list, NOT_STARTED).contains(COMING)));
        assertFalse(names(list, NOW).contains(COMING));
        assertFalse(names(list, NOT_STARTED).contains(RUNNING));

        ListView rows = listOf(list, NOW);
        int position = names(list, NOW).indexOf(RUNNING);
        rows.performItemClick(rows.getChildAt(position), position, position);
        Intent[] next = new Intent[1];
        assertTrue(TestServer.waitFor(() -> (next[0] = shadowOf(list).getNextStartedActivity()) != null));
        assertEquals(GoodsWebViewActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("http://auction.shop.example/item/1001.html", next[0].getStringExtra("value"));

        follow(false, "1001");
        FragmentActivity again = open(GuanzhuGoodsListActivity.class);
        // 正在拍 has answered when it shows rows or its no-data tip
        assertTrue(TestServer.waitFor(() -> names(again, NOT_STARTED).contains(COMING) && (!names(again, NOW).isEmpty()
                || tabView(again, NOW).findViewById(R.id.list_no_data_layout).getVisibility() == View.VISIBLE)));
        assertFalse(names(again, NOW).contains(RUNNING));
    }

    @Test
    public void followedSpecialsShowUnderTheirTabAndExpertsInTheirList() throws Exception {
        FragmentActivity specials = open(GuanzhuZhuanChangListActivity.class);
        assertTrue(TestServer.waitFor(() -> names(specials, NOW).equals(Arrays.asList("冬日山水专场"))
                && names(specials, NOT_STARTED).equals(Arrays.asList("新春书法专场"))));

        FragmentActivity experts = open(GuanzhuListActivity.class);
        ListView rows = ((PullToRefreshListView) experts.findViewById(R.id.guanzhu_list_list)).getRefreshableView();
        assertTrue(TestServer.waitFor(() -> names(experts, rows, R.id.guanzhu_list_item_name).equals(Arrays.asList("墨香画廊"))));
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent next = shadowOf(experts).getNextStartedActivity();
        assertEquals(GoodsWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://auction.example/author/detail/a1", next.getStringExtra("value"));
    }

    /** Follows or unfollows a sale as the goods web page does, and waits for the server's answer. */
    private static void follow(boolean on, String saleid) throws Exception {
        final boolean[] answered = new boolean[1];
        BidAreaProxy proxy = new BidAreaProxy(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                answered[0] = true;
            }
        }, RuntimeEnvironment.getApplication());
        if (on) {
            proxy.RequestAttention(saleid);
        } else {
            proxy.CancelAttention(saleid);
        }
        assertTrue(TestServer.waitFor(() -> answered[0]));
    }

    private <T extends FragmentActivity> T open(Class<T> screen) {
        return TestServer.open(Robolectric.buildActivity(screen));
    }

    /** The page under the tab of this title (the pager adapter tags its pages by position). */
    private static View tabView(FragmentActivity screen, String tab) {
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.guanzhu_goods_list_tab_group);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tab.contentEquals(tabs.getTabAt(i).getText())) {
                return screen.getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.guanzhu_goods_list_viewPager + ":" + i).getView();
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /** The list under the tab of this title. */
    private static ListView listOf(FragmentActivity screen, String tab) {
        return ((PullToRefreshListView) tabView(screen, tab).findViewById(R.id.guanzhu_goods_list_list)).getRefreshableView();
    }

    /** The names the tab's rows show. */
    private static List<String> names(FragmentActivity screen, String tab) {
        return names(screen, listOf(screen, tab), R.id.guanzhu_goods_list_item_name);
    }

    /** The names a list's rows show, laid out at a phone's size so that it has its rows. */
    private static List<String> names(Activity screen, ListView rows, int nameId) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(nameId)).getText().toString());
        }
        return names;
    }
}
