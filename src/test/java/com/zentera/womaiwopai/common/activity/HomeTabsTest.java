/*
 * Exercises the home screen's bottom tabs under Robolectric against a test server: the channel web
 * pages, the discover page, the footprint lists and the account page. setUp clears the user
 * singleton and writes the channel preferences and allowed host, so each test opens home on
 * channel 1 logged out unless it logs in itself. Tests reach views through the tab bar and pagers,
 * and drive web pages by calling their WebViewClient directly. They read started activities from
 * the application's shadow. Waiting is done by polling helpers that advance the main looper clock,
 * because server replies arrive from other threads.
 */
package com.zentera.womaiwopai.common.activity;

import static com.zentera.womaiwopai.TestServer.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obsadex.frame.view.widget.pullrecycleview.PullRecycler;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.fragment.FootChildFragment;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.common.model.User;
import com.zentera.womaiwopai.config.HttpConfig;
import com.zentera.womaiwopai.utils.notify.DataChangeNotification;
import com.zentera.womaiwopai.utils.notify.IssueKey;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home screen's tabs against the server stand-in: channel web tabs (channel 1 has the bars
 * 精选/山水/书法, channel 2 精选/茶器), discover, footprints and account.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    /**
     * Set in setUp; its shadow collects started intents, which nextStarted removes one at a time.
     */
    private Application app;
    /**
     * The activity under test; openHome replaces it, and tab, tabView and the tests read it.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // User is a singleton, so this clears any login left over from another test.
        User.getInstance().setUk("");
        User.getInstance().setIsLogin(false);
        // the start screen stores the channel picked and the hosts /start/init allows
        SharedPreferencesManager.setSharedPreferencesItemValue("channel_id", "channel_id", "1");
        SharedPreferencesManager.setSharedPreferencesItemValue("channel_name", "channel_name", "书画");
        SharedPreferencesManager.setSharedPreferencesItemValue("channel_size", "channel_size", "2");
        SharedPreferencesManager.setSharedPreferencesItemValue("channel_position", "channel_position", "0");
        // Adds the host the channel pages are served from, as the start screen would do after its
        // init call; HttpConfig.securityUrls is a static collection.
        HttpConfig.securityUrls.add("auction.example");
    }

    @Test
    public void channelTabShowsTheChannelsBarsAndSwitchesChannel() throws Exception {
        openHome();
        TabLayout bars = home.findViewById(R.id.tab_main);
        // The bars come with a server reply, so the count is polled; index 1 is the second bar.
        assertTrue(waitFor(() -> bars.getTabCount() == 3));
        assertEquals("山水", bars.getTabAt(1).getText().toString());
        // loadedUrls gathers the last URL of every WebView under the pager; the first bar's page
        // loads its channel's selected.html.
        assertTrue(waitFor(() -> loadedUrls(home.findViewById(R.id.vp_menu_pager))
                .contains("http://auction.example/channel/1/selected.html")));

        // two channels: the switch goes straight to the other one and names the one left
        TextView label = home.findViewById(R.id.channel_change_text);
        assertEquals("切换·书画", label.getText().toString());
        // The switch replaces the bars with channel 2's set, which the next line polls for.
        home.findViewById(R.id.channel_change_click).performClick();
        assertTrue(waitFor(() -> bars.getTabCount() == 2 && "茶器".contentEquals(bars.getTabAt(1).getText())));
        // The new channel id is also written to the same preference setUp seeded with 1.
        assertEquals("2", SharedPreferencesManager.getSharedPreferencesItemValue("channel_id", "channel_id"));
        assertEquals("切换·书画", label.getText().toString());

        // The search entry on the channel tab opens the search history screen.
        home.findViewById(R.id.search_history_click).performClick();
        assertEquals(SearchHistoryActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void channelSwitchAndLoginReachTheTabsOfAHomeOpenedAgain() throws Exception {
        // A first home is opened, shown the footprint tab, then destroyed, so the second home's
        // tabs must still get the switch and login events after the first had registered for them.
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class).setup();
        home = first.get();
        tab(2); // the footprint pages watch for logins
        first.pause().stop().destroy();
        openHome();
        home.findViewById(R.id.channel_change_click).performClick();
        // the discover tab, not shown yet, loads its page on the switch
        assertTrue(waitFor(() -> loadedUrls(tabView(1)).contains("https://auction.shop.example/navcatep/detail")));
        // Footprints tab on the second home, opened before signing in.
        tab(2);
        // logIn signs in through the test server; the notification after it is the one the login
        // screen would send.
        assertTrue(logIn("13800000000", "123456"));
        DataChangeNotification.getInstance().notifyDataChanged(IssueKey.CHAT_LOGIN_CALL_BACK);
        ViewPager foot = home.findViewById(R.id.foot_viewPager);
        assertTrue(waitFor(() -> shownTitles(page(foot, 0)).contains("周墨 书法 六尺")));
    }

    @Test
    public void channelPageLinksGoToLoginOrThroughTheRouter() throws Exception {
        openHome();
        ViewPager pages = home.findViewById(R.id.vp_menu_pager);
        // WebViews exist only after the bars load, so the list is polled before the first is
        // taken.
        assertTrue(waitFor(() -> !webViews(pages).isEmpty()));
        WebView page = webViews(pages).get(0);

        // click returns the client's shouldOverrideUrlLoading result; true means the app handled
        // the link itself rather than letting the WebView load it.
        assertTrue(click(page, "http://auction.shop.example/user/login?from=channel"));
        assertEquals(LoginActivity1.class.getName(), nextStarted().getComponent().getClassName());
        // once signed in (the login screen tells the pages), the page gets the new key
        assertTrue(logIn("13800000000", "123456"));
        DataChangeNotification.getInstance().notifyDataChanged(IssueKey.WEBVIEW_LOGIN_SUCCESS);
        // The page learns of the login through a javascript: URL carrying the user's key, read
        // back as the last URL the WebView was asked to load.
        assertEquals("javascript:artLoginCallback('" + User.getInstance().getUk() + "')", shadowOf(page).getLastLoadedUrl());

        // Item links open the goods screen, with the link itself passed as the value extra.
        String item = "http://auction.shop.example/item/1002.html";
        assertTrue(click(page, item));
        Intent goods = nextStarted();
        assertEquals(GoodsWebViewActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(item, goods.getStringExtra("value"));
    }

    @Test
    public void discoverLoadsItsPageAndFindGoodsNeedsLogin() throws Exception {
        openHome();
        tab(1);
        // tab(1) has already let the looper run, so the discover page's first WebView has its URL
        // set.
        WebView page = webViews(tabView(1)).get(0);
        assertEquals("https://auction.shop.example/navcatep/detail", shadowOf(page).getLastLoadedUrl());

        // The same find-goods link leads to login when signed out and to the find-goods screen
        // once logIn succeeds, so the check happens at click time.
        assertTrue(click(page, "https://auction.shop.example/cfindgoods"));
        assertEquals(LoginActivity1.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(logIn("13800000000", "123456"));
        assertTrue(click(page, "https://auction.shop.example/cfindgoods"));
        assertEquals(FIndGoodsActivity.class.getName(), nextStarted().getComponent().getClassName());

        assertTrue(click(page, "http://auction.shop.example/item/1001.html"));
        Intent goods = nextStarted();
        assertEquals(GoodsWebViewActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("http://auction.shop.example/item/1001.html", goods.getStringExtra("value"));

        // Discover has its own search entry, looked up inside that tab's view rather than the
        // whole activity.
        tabView(1).findViewById(R.id.search_history_click).performClick();
        assertEquals(SearchHistoryActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void footprintsAskForLoginThenShowTheUsersItems() throws Exception {
        openHome();
        tab(2);
        TextView tips = home.findViewById(R.id.foot_child_nologin_tips);
        // The signed-out tip appears after the tab settles, so it is polled.
        assertTrue(waitFor(() -> "注册登录后，您可以在这里查看浏览过的商品。".contentEquals(tips.getText())));

        // The signed-out button on the footprint page opens the login screen.
        home.findViewById(R.id.foot_child_nologin_button).performClick();
        assertEquals(LoginActivity1.class.getName(), nextStarted().getComponent().getClassName());

        // user 1 browsed 1003 and collected 1002 (the seed; other tests may add more); rows show the summary
        assertTrue(logIn("13800000000", "123456"));
        // as the login screen does once signed in
        DataChangeNotification.getInstance().notifyDataChanged(IssueKey.CHAT_LOGIN_CALL_BACK);
        ViewPager foot = home.findViewById(R.id.foot_viewPager);
        assertTrue(waitFor(() -> shownTitles(page(foot, 0)).contains("周墨 书法 六尺")));
        // a pull down reloads page 1 in place of the list; loading more adds page 2 (empty here)
        List<String> firstPage = shownTitles(page(foot, 0));
        PullRecycler browsed = page(foot, 0).findViewById(R.id.foot_child_list);
        // setRefreshing, followed by settle, lets the pull-down reload finish before more is
        // loaded.
        browsed.setRefreshing();
        settle();
        ((FootChildFragment) foot.getAdapter().instantiateItem(foot, 0)).onRefresh(2);
        settle();
        // Neither the reload nor the empty second page changes the titles shown.
        assertEquals(firstPage, shownTitles(page(foot, 0)));

        // Third footprint page, the collected items.
        foot.setCurrentItem(2);
        assertTrue(waitFor(() -> shownTitles(page(foot, 2)).contains("林清远 三尺 山水小品")));
        RecyclerView collected = ((PullRecycler) page(foot, 2).findViewById(R.id.foot_child_list)).getRecyclerView();
        // each row holds one title, in the order of the rows
        collected.getChildAt(shownTitles(collected).indexOf("林清远 三尺 山水小品")).performClick();
        Intent goods = nextStarted();
        assertEquals(GoodsWebViewActivity.class.getName(), goods.getComponent().getClassName());
        // The collected row opens the goods screen with its item link.
        assertEquals("http://auction.shop.example/item/1002.html", goods.getStringExtra("value"));
    }

    @Test
    public void accountShortcutsAndLogout() throws Exception {
        // Signed in before home is built, so the account tab opens in its signed-in form.
        assertTrue(logIn("13800000000", "123456"));
        openHome();
        tab(4);
        home.findViewById(R.id.user_underway).performClick();
        Intent orders = nextStarted();
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        // Underway orders are requested with value 1; -1 is only the default if the extra were
        // missing.
        assertEquals(1, orders.getIntExtra("value", -1));
        home.findViewById(R.id.user_address).performClick();
        assertEquals(AddressManagerListActivity.class.getName(), nextStarted().getComponent().getClassName());

        // without the phone permission the call button asks for it and calls nobody
        home.findViewById(R.id.user_kefu).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Runs the posted work so the permission request is made before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // The request shows up as a started activity with ACTION_REQUEST_PERMISSIONS, and the null
        // after it shows no call intent was started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
        // With the permission granted, the same two clicks now end in a call intent.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        home.findViewById(R.id.user_kefu).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-55550100", call.getDataString());

        home.findViewById(R.id.user_logout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button confirms the logout; the sign-out finishes asynchronously, so login
        // state is polled.
        confirm.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertTrue(waitFor(() -> !User.getInstance().isLogin()));
        // After logout the home pager is back on index 1.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.home_viewpager)).getCurrentItem());
        // The login_user preference file is left empty.
        assertTrue(app.getSharedPreferences("login_user", 0).getAll().isEmpty());
    }

    /**
     * setup() runs the activity through create, start, resume and visible, so its views exist on
     * return.
     */
    private void openHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Clicks the tab bar's child at position, so positions follow the bar's child order; waitFor
     * with a condition that is always true runs one 50 ms looper step so the page switch takes
     * effect.
     */
    private void tab(int position) throws Exception {
        ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(position).performClick();
        waitFor(() -> true);
    }

    /**
     * The fragment view of the home pager's page at position.
     */
    private View tabView(int position) {
        return page(home.findViewById(R.id.home_viewpager), position);
    }

    /** The view of a pager's fragment page. */
    private static View page(ViewPager pager, int position) {
        // instantiateItem returns the fragment the adapter already holds for the position, or
        // creates one; getView is null until that fragment has made its view.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /** Like TestServer.waitFor, but moves the clock on too, so views get laid out. */
    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Gives the stand-in's replies time to arrive (about 2 s). */
    private static void settle() throws Exception {
        // Always 30 rounds, 30 × (50 ms looper + 20 ms sleep); used where the expected outcome is
        // no change, which gives nothing to poll for.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * Waits for the next intent the app starts and returns it; each call removes the intent it
     * returns, so successive calls see successive starts, and the test fails if none arrives in
     * waitFor's time.
     */
    private Intent nextStarted() throws Exception {
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        return next[0];
    }

    /** The page's own link handling, as when the user taps a link to url. */
    private static boolean click(WebView page, String url) {
        // Calls the WebViewClient the page registered, without any real page loading.
        return shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
    }

    /**
     * Depth-first walk returning every WebView under root in child order, root included; a
     * WebView's own children are not searched.
     */
    private static List<WebView> webViews(View root) {
        List<WebView> found = new ArrayList<WebView>();
        if (root instanceof WebView) {
            found.add((WebView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(webViews(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    /**
     * The last URL each WebView under root was asked to load, in webViews order.
     */
    private static List<String> loadedUrls(View root) {
        List<String> urls = new ArrayList<String>();
        for (WebView web : webViews(root)) {
            urls.add(shadowOf(web).getLastLoadedUrl());
        }
        return urls;
    }

    /** The titles of the footprint rows laid out in the pager. */
    private static List<String> shownTitles(View root) {
        // Texts of views with the masonry_item_title id, depth-first, so within one list they
        // follow row order.
        List<String> titles = new ArrayList<String>();
        if (root instanceof TextView && root.getId() == R.id.masonry_item_title) {
            titles.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                titles.addAll(shownTitles(((ViewGroup) root).getChildAt(i)));
            }
        }
        return titles;
    }
}
