/*
 * Drives the goods detail screen against the test server: what it shows for an item, collecting
 * and uncollecting it, the buy button, and the history of items that back walks through. Each test
 * opens screens through TestServer and then polls with waitFor. waitFor runs the main looper and
 * gives the network threads real time, because replies arrive asynchronously. Follows are checked
 * by calling the server directly over HTTP with the current user's uk header. Setup clears the uk
 * and the shared "isCollection" cache flag before each test. Teardown cancels the follows the
 * tests may have added, then clears the same state again.
 */
package com.zentera.womaiwopai.common.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obsadex.frame.utils.UtilsCache;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.TestServer;
import com.zentera.womaiwopai.common.activity.LoginActivity1;
import com.zentera.womaiwopai.common.model.User;
import com.zentera.womaiwopai.pay.activity.PayActivity;
import com.zentera.womaiwopai.pay.PayTesting;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The goods detail screen against the stand-in server: what it shows, collect/uncollect, buy, and the
 * previous-item history on back.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    /**
     * Runs after every test: it closes screens first, then cancels the follows on 1001 and 1003,
     * and only then logs out. The cancel calls must come before logout() because server() sends
     * the current uk, and an empty uk would not reach the logged-in user's follows.
     */
    @After
    public void unfollow() throws Exception {
        TestServer.closeScreens();
        // leave the seeded user's follows as other tests expect them
        if (User.getInstance().isLogin()) {
            server("/salefollow/cancel?saleid=1001");
            server("/salefollow/cancel?saleid=1003");
        }
        logout();
    }

    /**
     * Also called from unfollow(), so the user is logged out both before and after each test.
     */
    @Before
    public void logout() {
        User.getInstance().setUk("");
        // the cache outlives a test's application: forget the last screen's next collect action
        UtilsCache.getInstance().putBoolean("isCollection", false);
    }

    @Test
    public void showsTheGoodsNameAndThePriceThatThePayPageAsks() throws Exception {
        GoodsDetailActivity screen = open("1001");

        assertEquals("《春山图》", text(screen, R.id.goods_detail_title));
        assertEquals("¥3800", text(screen, R.id.goods_detail_price));

        // a logged-in user sees the price after their ¥100 coupon (from ¥1000), and buying asks the goods' price
        login();
        // A second screen, opened after login, so its detail request carries the user's uk; the
        // first screen was loaded logged out.
        GoodsDetailActivity mine = open("1001");
        waitFor(() -> "\uffe53700".equals(text(mine, R.id.goods_detail_price)));
        click(mine, R.id.goods_detail_connect_btn);
        // The pay screen is built from the intent the detail screen started, so it receives
        // whatever extras the buy tap put there.
        PayActivity pay = TestServer.open(Robolectric.buildActivity(PayActivity.class, nextStarted(mine)));
        waitFor(() -> PayTesting.texts(pay.findViewById(R.id.pay_linearlayout)).contains("商品金额"));
        List<String> prices = PayTesting.texts(pay.findViewById(R.id.pay_linearlayout));
        // The pay layout's texts come back in view order, so the amount is the text right after
        // the "商品金额" label.
        assertEquals("¥3800", prices.get(prices.indexOf("商品金额") + 1));
    }

    @Test
    public void collectThenUncollectChangesTheServersFollows() throws Exception {
        login();
        GoodsDetailActivity screen = open("1003");
        // The server starts with no follow on 1003; unfollow() restores this after tests that
        // collect it.
        assertFalse(follows("1003"));
        // the screen's own isfollow reply makes the next tap a collect
        waitFor(() -> UtilsCache.getInstance().getBoolean("isCollection", false));

        click(screen, R.id.goods_detail_collection);
        waitFor(() -> follows("1003"));
        // and the screen has its reply: the next tap cancels
        waitFor(() -> !UtilsCache.getInstance().getBoolean("isCollection", true));

        click(screen, R.id.goods_detail_collection);
        waitFor(() -> !follows("1003"));
    }

    @Test
    public void buyNowGoesToLoginWhenLoggedOutAndToPayWhenLoggedIn() throws Exception {
        GoodsDetailActivity screen = open("1001");
        click(screen, R.id.goods_detail_connect_btn);
        assertEquals(LoginActivity1.class.getName(), nextStarted(screen).getComponent().getClassName());

        login();
        click(screen, R.id.goods_detail_connect_btn);
        Intent pay = nextStarted(screen);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1001", pay.getStringExtra("saleid"));
    }

    @Test
    public void backReturnsToThePreviousItemAndActsOnIt() throws Exception {
        login();
        GoodsDetailActivity screen = open("1001");
        // Each onNewIntent with a new saleid loads that item, and earlier items become the history
        // that back returns to: here 1001, then 1004, then 1002.
        screen.onNewIntent(new Intent().putExtra("saleid", "1004"));
        waitFor(() -> "楷书对联".equals(text(screen, R.id.goods_detail_title)));
        screen.onNewIntent(new Intent().putExtra("saleid", "1002"));
        waitFor(() -> "《秋江独钓》".equals(text(screen, R.id.goods_detail_title)));

        // back, then another item: back from it returns to the item that back showed
        screen.onBackPressed();
        // Back from 1002 shows 1004; opening 1003 from there and going back must land on 1004
        // again, not on 1002.
        waitFor(() -> "楷书对联".equals(text(screen, R.id.goods_detail_title)));
        screen.onNewIntent(new Intent().putExtra("saleid", "1003"));
        waitFor(() -> "行书《兰亭序》节选".equals(text(screen, R.id.goods_detail_title)));
        screen.onBackPressed();
        waitFor(() -> "楷书对联".equals(text(screen, R.id.goods_detail_title)));

        screen.onBackPressed();
        waitFor(() -> "《春山图》".equals(text(screen, R.id.goods_detail_title)));
        // Back from 1004 reaches the first item, 1001, and the screen stays open because history
        // remains.
        assertFalse(screen.isFinishing());
        waitFor(() -> UtilsCache.getInstance().getBoolean("isCollection", false));
        click(screen, R.id.goods_detail_collection);
        // The collect tap acts on the item now shown: 1001 becomes followed and 1004, shown
        // earlier, does not.
        waitFor(() -> follows("1001"));
        assertFalse(follows("1004"));

        screen.onBackPressed();
        // With no earlier item left, back finishes the screen.
        assertTrue(screen.isFinishing());
    }

    // ---- helpers ----

    private static GoodsDetailActivity open(String saleid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("saleid", saleid);
        final GoodsDetailActivity screen = TestServer.open(Robolectric.buildActivity(GoodsDetailActivity.class, intent));
        // The title is empty until the detail reply is rendered, so open() returns only once the
        // item is on screen.
        waitFor(() -> text(screen, R.id.goods_detail_title).length() > 0);
        return screen;
    }

    /** Taps a view; xUtils drops a click that comes within 300 ms of the one before. */
    static void click(Activity screen, int id) throws InterruptedException {
        // 350 ms of real time clears the 300 ms window, so two clicks in a row both register.
        Thread.sleep(350);
        screen.findViewById(id).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Intent nextStarted(Activity screen) throws Exception {
        Intent[] next = new Intent[1];
        // A one-slot array lets the lambda hand back the intent. getNextStartedActivity takes the
        // intent off the queue, so polling keeps the first non-null intent.
        waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main looper and gives the network threads time until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws Exception {
        // Up to 300 rounds of 100 ms of looper time plus 50 ms of real sleep, which is about 30 s
        // of looper time and 15 s of wall time. After that the test fails with "timed out".
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    static void login() throws Exception {
        assertTrue(TestServer.logIn("13800000000", "123456"));
    }

    private static boolean follows(String saleid) {
        try {
            // The checked exceptions of server() are rethrown as AssertionError so follows() can
            // be called inside a BooleanSupplier.
            return server("/salefollow/isfollow?saleid=" + saleid).getBoolean("value");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static JSONObject server(String path) throws Exception {
        // Each call opens a new connection to the same host. The uk header carries the current
        // user, or an empty string when the uk is null.
        HttpURLConnection c = (HttpURLConnection) new URL("http://auction.shop.example" + path).openConnection();
        c.setRequestProperty("uk", User.getInstance().getUk() == null ? "" : User.getInstance().getUk());
        try (InputStream in = c.getInputStream()) {
            // The whole body is read as UTF-8 and parsed as a single JSON object; a non-object
            // body throws.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
