/*
 * Tests for the goods web page screens. Each test opens a sale by passing a formatted page URL as
 * the "value" extra through TestServer.open, then runs the main looper once. Before each test the
 * user key is cleared, and each test logs in as the user it needs. Network replies and the page's
 * timed polls happen in real time, so tests wait with TestServer.waitFor or with idleFor. idleFor
 * sleeps in 50 ms steps and runs the main looper after each step. After each test, tearDown closes
 * the screens and idles for 1.5 s.
 */
package com.zentera.womaiwopai.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.TestServer;
import com.zentera.womaiwopai.common.model.User;
import com.zentera.womaiwopai.config.HttpConfig;
import com.zentera.womaiwopai.jscall.JsCallObject;
import com.zentera.womaiwopai.mvp.persenter.ChooseGoodsTypePersenter;
import com.zentera.womaiwopai.pay.PayTesting;
import com.zentera.womaiwopai.pay.activity.BankCardPayActivity;
import com.zentera.womaiwopai.pay.activity.PayActivity;

import java.math.BigDecimal;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The goods web page against the server stand-in: bid area, bids, follow, deposit, share and the URL
 * router. Sale 1001 is an auction with a deposit, 1002 one without, 1007 one that takes proxy bids; 1008 has
 * ended, won by user 2 (13900000000) over user 4 (13600000000).
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsWebPageTest {
    /**
     * The format takes the sale id in place of %s.
     */
    private static final String PAGE = "http://auction.example/item/%s.html";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing the key means no login carries over between tests. The deposit test relies on
        // starting logged out.
        User.getInstance().setUk("");
    }

    /**
     * Closes the pages, which stops their polling, and lets the last replies arrive: the request queue
     * is the app's one, and a reply dropped with a test's main looper would hold back later requests
     * for the same URL.
     */
    @After
    public void tearDown() throws Exception {
        TestServer.closeScreens();
        // This is 30 rounds of a 50 ms sleep followed by a looper pass.
        idleFor(1500);
    }

    @Test
    public void bidRaisesThePriceTheBidAreaOffers() throws Exception {
        StubCalls.newUser(); // its own bidder: the seed's first user has bid on nothing (NoticeActivityTest)
        Activity page = open(GoodsWebViewActivity.class, "1002");
        TextView bid = page.findViewById(R.id.pre_bt_action);
        TextView next = page.findViewById(R.id.next_bid);
        // The bid label appears only after the bid area loads, so the click waits for it.
        assertTrue(TestServer.waitFor(() -> "出价".contentEquals(bid.getText())));

        bid.performClick();
        // The offered price is read right after the click, before the success toast, as the
        // baseline for the next comparison.
        BigDecimal first = new BigDecimal(next.getText().toString());
        assertTrue(TestServer.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("出价成功")));
        // the bid area is polled every 5 s; after the next poll it offers the raised price
        idleFor(6000);
        bid.performClick();
        // The failure message shows both prices.
        assertTrue(next.getText() + " > " + first, new BigDecimal(next.getText().toString()).compareTo(first) > 0);
    }

    @Test
    public void theWonLotsPayButtonOpensItsOrderAndAPaymentMethodTakesItOn() throws Exception {
        assertTrue(TestServer.logIn("13900000000", "654321"));
        // An address is saved for the winner first. The order detail below expects it in the
        // order's address line.
        StubCalls.post("/addr/add", "recipients", "周以宁", "contact", "13912345678", "address", "临江路9号",
                "provinceid", "1", "cityid", "1", "districtid", "1", "state", "2");
        String orderid = null;
        // The same pay flow is run on both web page screens. The order id kept is the one from the
        // last pass.
        for (Class<? extends Activity> screen : Arrays.asList(GoodsWebViewActivity.class, SplashWebViewActivity.class)) {
            Activity page = open(screen, "1008");
            TextView button = page.findViewById(R.id.pre_bt_action);
            assertTrue(TestServer.waitFor(() -> "去付款".contentEquals(button.getText())));
            button.performClick();
            Intent pay = nextStarted(page);
            assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
            assertEquals("1008", pay.getStringExtra("saleid"));
            orderid = pay.getStringExtra("orderid");
            // the order's amount is the winning bid, ¥1200, not the goods' price
            PayActivity settlement = (PayActivity) start(PayActivity.class, pay);
            assertTrue(TestServer.waitFor(() -> "¥1200".equals(((TextView) settlement.findViewById(R.id.pay_money)).getText().toString())));
            assertEquals("紫砂壶《井栏》", ((TextView) settlement.findViewById(R.id.order_goods_title)).getText().toString());
            // the order is submitted with the address and goes on to WeChat, which isn't installed
            ShadowToast.reset();
            PayTesting.pay(settlement, "微信支付");
            assertTrue(TestServer.waitFor(() -> ShadowToast.showedToast("未安装微信客户端，请先安装微信客户端。")));
        }
        JSONObject order = StubCalls.post("/order/detail", "orderid", orderid).getJSONObject("value");
        // The order's address line must begin with the recipient and contact that were posted
        // above.
        assertTrue(order.getString("addr"), order.getString("addr").startsWith("周以宁 13912345678"));
        assertEquals("待付款", order.getString("statedesc"));
    }

    @Test
    public void proxyBidSetsThePrice() throws Exception {
        StubCalls.newUser();
        Activity page = open(GoodsWebViewActivity.class, "1007");
        TextView button = page.findViewById(R.id.pre_bt_action);
        assertTrue(TestServer.waitFor(() -> "委托出价".contentEquals(button.getText())));
        button.performClick();
        ((TextView) page.findViewById(R.id.variable_price)).setText("3000");
        page.findViewById(R.id.after_bt_action).performClick();
        // The server's bid area is polled until its current price shows the proxy amount.
        assertTrue(TestServer.waitFor(() -> "¥3000".equals(
                StubCalls.post("/bid/getbidarea", "saleid", "1007").getJSONObject("value").getString("cprice"))));
    }

    @Test
    public void outbidUserAsksForOneLikeItAtThePriceEntered() throws Exception {
        StubCalls.login("13600000000", "445566");
        Activity page = open(GoodsWebViewActivity.class, "1008");
        TextView button = page.findViewById(R.id.pre_bt_action);
        assertTrue(TestServer.waitFor(() -> "出价求同款".contentEquals(button.getText())));
        button.performClick();
        // The request form opens in a popup, which is reached through the application's latest
        // popup window.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        ((TextView) popup.findViewById(R.id.et_find_good_price)).setText("1500");
        popup.findViewById(R.id.find_good_btn).performClick();
        // The user's own needs are polled until one carries the entered price as its expected
        // price.
        assertTrue(TestServer.waitFor(() -> StubCalls.post("/needapi/ownlist").getJSONObject("value")
                .getJSONArray("resultlist").toString().contains("\"expprice\":\"1500\"")));
    }

    @Test
    public void followToggles() throws Exception {
        login();
        Activity page = open(SplashWebViewActivity.class, "1002");
        TextView follow = page.findViewById(R.id.imgbtn_attention);
        // The follow label is read only after the state window shows, so the starting label is
        // already loaded.
        assertTrue(TestServer.waitFor(() -> page.findViewById(R.id.state_window).getVisibility() == View.VISIBLE));
        String before = follow.getText().toString();
        // The expected label after one click is the other of the two labels. A second click must
        // restore the starting one.
        String after = "收藏".equals(before) ? "已收藏" : "收藏";

        follow.performClick();
        assertTrue(TestServer.waitFor(() -> after.contentEquals(follow.getText())));
        follow.performClick();
        assertTrue(TestServer.waitFor(() -> before.contentEquals(follow.getText())));
    }

    @Test
    public void depositNeedsLoginAndAnUnpaidDepositIsNotTakenAsPaid() throws Exception {
        Activity page = open(GoodsWebViewActivity.class, "1001");
        TextView signUp = page.findViewById(R.id.pre_bt_action);
        assertTrue(TestServer.waitFor(() -> "交保证金报名".contentEquals(signUp.getText())));
        signUp.performClick();
        // Logged out, the sign-up button opens the login screen instead of the deposit.
        assertEquals(LoginActivity1.class.getName(), nextStarted(page).getComponent().getClassName());

        login();
        signUp.performClick();
        Intent intent = nextStarted(page);
        assertEquals(DepositActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1001", intent.getStringExtra("saleid"));
        Activity deposit = start(DepositActivity.class, intent);
        assertTrue(TestServer.waitFor(() -> "500".equals(((TextView) deposit.findViewById(R.id.deposit_number)).getText().toString())));

        // neither Alipay nor WeChat completes here: the deposit stays unpaid and the screen open
        deposit.findViewById(R.id.zhifubao).performClick();
        deposit.findViewById(R.id.deposit_btn_submit).performClick();
        // The Alipay path ends with the pay_error toast.
        assertTrue(TestServer.waitFor(() -> app.getString(R.string.pay_error).equals(ShadowToast.getTextOfLatestToast())));
        deposit.findViewById(R.id.weixin).performClick();
        deposit.findViewById(R.id.deposit_btn_submit).performClick();
        // The WeChat path shows no result, so the test idles for 1 s and then checks that the
        // screen stayed open.
        idleFor(1000);
        assertFalse(deposit.isFinishing());
        // a saved card goes on to the card payment screen
        ((RadioGroup) deposit.findViewById(R.id.rg)).check(0);
        deposit.findViewById(R.id.deposit_btn_submit).performClick();
        assertEquals(BankCardPayActivity.class.getName(), nextStarted(deposit).getComponent().getClassName());

        Activity again = open(GoodsWebViewActivity.class, "1001");
        TextView button = again.findViewById(R.id.pre_bt_action);
        // The test first waits for any label, so a wrong label fails the assertion below instead
        // of timing out.
        assertTrue(TestServer.waitFor(() -> button.getText().length() > 0));
        assertEquals("交保证金报名", button.getText().toString());
    }

    @Test
    public void shareCopiesTheLinkThePageGave() throws Exception {
        HttpConfig.securityUrls.add("auction.example"); // as the start-up init fills it
        Activity page = open(GoodsWebViewActivity.class, "1002");
        WebView web = page.findViewById(R.id.goods_webView);
        assertEquals(String.format(PAGE, "1002"), shadowOf(web).getLastLoadedUrl());
        // The page is loaded with a "uk" header.
        assertTrue(shadowOf(web).getLastAdditionalHttpHeaders().containsKey("uk"));

        // The bridge is fetched under the name the page registered. Setting its article params
        // supplies the share URL that the link item copies.
        JsCallObject bridge = (JsCallObject) shadowOf(web).getJavascriptInterface("js_call_object");
        bridge.setArticleParams("{\"shareValueUrl\":\"http://auction.example/item/1002.html?s=1\",\"shareValueTitle\":\"t\"}");
        page.findViewById(R.id.webview_share_button).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.share_lianjie).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://auction.example/item/1002.html?s=1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void routerOpensTheScreenForTheLink() throws Exception {
        Activity page = open(GoodsWebViewActivity.class, "1002");
        WebView web = page.findViewById(R.id.goods_webView);

        // The client's URL override is called directly. A login path opens the login screen, and a
        // goods page URL opens another goods screen with that URL in "value".
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://auction.shop.example/user/login");
        assertEquals(LoginActivity1.class.getName(), nextStarted(page).getComponent().getClassName());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, String.format(PAGE, "1003"));
        Intent next = nextStarted(page);
        assertEquals(GoodsWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.format(PAGE, "1003"), next.getStringExtra("value"));

        // The static router also opens a screen for a plain page URL and passes the URL along in
        // "value".
        ChooseGoodsTypePersenter.intentGooodsType("http://auction.example/index.html", page);
        assertEquals("http://auction.example/index.html", nextStarted(page).getStringExtra("value"));
    }

    private Activity open(Class<? extends Activity> screen, String saleid) {
        return start(screen, new Intent(app, screen).putExtra("value", String.format(PAGE, saleid)));
    }

    private Activity start(Class<? extends Activity> screen, Intent intent) {
        Activity page = TestServer.open(Robolectric.buildActivity(screen, intent));
        // Running the looper delivers the work queued while the activity was created.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private void login() throws Exception {
        assertTrue(TestServer.logIn("13800000000", "123456"));
    }

    private static Intent nextStarted(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        // Once an intent is found, the short-circuit stops further polls from popping, and so
        // losing, another one.
        assertTrue(TestServer.waitFor(() -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null));
        return next[0];
    }

    private static void idleFor(long ms) throws InterruptedException {
        // For example, 1000 ms gives 20 rounds.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
