/*
 * Drives the order list and order detail screens under Robolectric after each test signs in
 * through TestServer, waiting on TestServer.waitFor for network replies and then checking rows,
 * started intents and posted events. Helpers build the list screen for a tab passed under "value",
 * find each tab's ListView through its fragment's ARGS_PAGE argument, find a row by order id, and
 * feed synthetic drags to the pull-to-refresh view. The first test compares the live Timer threads
 * before and after opening the screen, so it can check that destroying the screen ends the new
 * ones. The paging test places thirty direct-buy orders first, so the unpaid tab starts with a
 * full page.
 */
package com.zentera.womaiwopai.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.TestServer;
import com.zentera.womaiwopai.chat.session.extension.CustomMessageAttachment;
import com.zentera.womaiwopai.common.component.LineShowItemComponent;
import com.zentera.womaiwopai.common.fragment.MyOrderListFragment;
import com.zentera.womaiwopai.common.fragment.OrderShareFragment;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.common.model.vo.OrderListItemVo;
import com.zentera.womaiwopai.common.proxy.BidAreaProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.event.ObjectEvent;
import com.zentera.womaiwopai.flowservice.FloatWindowService;
import com.zentera.womaiwopai.pay.activity.PayActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * My orders (tabs by state, paging, pay and detail from a row, empty tab) and the order detail, from
 * their screens against the stand-in server. Tab 0 is "待付款", 1 "进行中", 2 "售后", as UserFragment
 * opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {

    /**
     * Filled by onEvent only while this instance is registered on the default EventBus; only the
     * empty-tab test registers, so the list stays empty in every other test.
     */
    private final List<ObjectEvent> events = new ArrayList<ObjectEvent>();

    @Before
    public void logIn() throws Exception {
        // A failed sign-in stops the test here rather than later on a list that never fills.
        assertTrue(TestServer.logIn("13800000000", "123456"));
    }

    @Test
    public void aPaidOrderShowsUnderwayAndItsRowOpensTheDetailAndClosingStopsTheReloads() throws Exception {
        // Timer threads already alive before the screen opens, so the difference taken below
        // leaves only the ones the screen started.
        List<Thread> before = timers();
        ActivityController<MyOrderActivity> ordersScreen = screen(1);
        MyOrderActivity orders = ordersScreen.get();
        List<Thread> timers = timers();
        // Only threads that appeared while the screen was set up remain; these are the ones that
        // must die after destroy.
        timers.removeAll(before);
        assertEquals(1, ((TabLayout) orders.findViewById(R.id.my_order_tab_group)).getSelectedTabPosition());
        final ListView list = list(orders, 1);
        // Rows come from a network reply, so the count stays 0 until the adapter fills.
        assertTrue(TestServer.waitFor(() -> list.getCount() > 0));
        int row = position(list, "70001");
        assertTrue(row >= 0);
        // Every row in this tab has a zero pay flag, so none of them should offer payment.
        for (int i = 0; i < list.getCount(); i++) {
            assertEquals(0, ((OrderListItemVo) list.getItemAtPosition(i)).getBtn().getPay());
        }
        // getChildAt takes the adapter position directly, which holds only while position 0 is the
        // first visible row and the row is on screen.
        View rowView = list.getChildAt(row);
        assertEquals("《秋江独钓》", text(rowView, R.id.my_order_list_item_title));
        assertEquals("待收货", text(rowView, R.id.my_order_list_item_state));
        assertEquals(View.GONE, rowView.findViewById(R.id.my_order_list_item_pay_btn).getVisibility());

        // Robolectric records the started intent instead of launching it, so the detail screen is
        // built from that intent next.
        list.performItemClick(rowView, row, row);
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("70001", detail.getStringExtra("value"));

        final OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        final LineShowItemComponent id = (LineShowItemComponent) screen.findViewById(R.id.order_detail_id);
        // The id field fills only after the detail reply arrives, so the later checks wait on it
        // first.
        assertTrue(TestServer.waitFor(() -> "70001".equals(id.getContent())));
        assertEquals("《秋江独钓》", ((TextView) screen.findViewById(R.id.order_detail_title)).getText().toString());
        assertTrue(((LineShowItemComponent) screen.findViewById(R.id.order_detail_user)).getContent().contains("示例路1号"));
        LinearLayout prices = (LinearLayout) screen.findViewById(R.id.order_detail_layout);
        // The price block holds at least two line items, and the first is the goods amount line.
        assertTrue(prices.getChildCount() >= 2);
        assertEquals("商品金额", ((TextView) prices.getChildAt(0).findViewById(R.id.line_show_item_label)).getText().toString());

        screen.findViewById(R.id.order_detail_goods).performClick();
        final Intent[] goods = new Intent[1];
        // The start may follow a request, so the next started intent is polled rather than read
        // once; the array lets the lambda hand out what it found.
        assertTrue(TestServer.waitFor(() -> (goods[0] = shadowOf(screen).getNextStartedActivity()) != null));
        assertEquals(GoodsWebViewActivity.class.getName(), goods[0].getComponent().getClassName());
        assertEquals("http://auction.shop.example/item/1002.html", goods[0].getStringExtra("value"));

        // the list's timed reload ends with its screen
        assertFalse(timers.isEmpty());
        // Pausing, stopping and destroying the list screen must cancel its repeating reload, so
        // each Timer thread it started has to exit within five seconds.
        ordersScreen.pause().stop().destroy();
        for (Thread timer : timers) {
            timer.join(5000);
            assertFalse(timer.isAlive());
        }
    }

    @Test
    public void aPaidOrdersDetailShowsItsRedPacketWhichOpensTheShareDialog() throws Exception {
        // Opening the detail with the order id directly skips the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("value", "70001");
        OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        final View hongbao = screen.findViewById(R.id.order_hongbao);
        // The red packet view turns visible only after the detail reply arrives.
        assertTrue(TestServer.waitFor(() -> hongbao.getVisibility() == View.VISIBLE));
        hongbao.performClick();
        // The dialog goes through the framework FragmentManager, whose transactions commit later,
        // so they are run now before the lookup by the "loginDialog" tag.
        screen.getFragmentManager().executePendingTransactions();
        OrderShareFragment share = (OrderShareFragment) screen.getFragmentManager().findFragmentByTag("loginDialog");
        assertTrue(text(share.getView(), R.id.pay_success_yhj).startsWith("红包券"));
    }

    @Test
    public void anUnpaidOrderWaitsToBePaidAndAnEmptyTabSendsBackToShop() throws Exception {
        MyOrderActivity orders = open(0);
        final ListView list = list(orders, 0);
        assertTrue(TestServer.waitFor(() -> list.getCount() > 0));
        // The paid order 70001 must not appear among these rows.
        assertTrue(position(list, "70001") < 0);
        int row = position(list, "70002");
        assertTrue(row >= 0);
        TextView pay = (TextView) list.getChildAt(row).findViewById(R.id.my_order_list_item_pay_btn);
        assertEquals(View.VISIBLE, pay.getVisibility());
        assertTrue(pay.getText().toString().startsWith("去支付"));

        // The pay button opens PayActivity with the order id under "orderid" and tag 1; the
        // default 0 in getIntExtra makes a missing tag fail.
        pay.performClick();
        Intent payIntent = shadowOf(orders).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());
        assertEquals("70002", payIntent.getStringExtra("orderid"));
        assertEquals(1, payIntent.getIntExtra("tag", 0));
        // On this tab a row click also leads to payment, with the same order id.
        list.performItemClick(list.getChildAt(row), row, row);
        assertEquals("70002", shadowOf(orders).getNextStartedActivity().getStringExtra("orderid"));

        ((TabLayout) orders.findViewById(R.id.my_order_tab_group)).getTabAt(2).select();
        // The no-data layout is looked up from the view three parents above the list.
        final View empty = ((View) list(orders, 2).getParent().getParent().getParent())
                .findViewById(R.id.my_order_list_no_data_layout);
        assertTrue(TestServer.waitFor(() -> empty.getVisibility() == View.VISIBLE));
        // Registering only around the click limits collection to this one event, and the finally
        // unregisters even if the click throws.
        EventBus.getDefault().register(this);
        try {
            empty.findViewById(R.id.notice_no_data_go_shop).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The go-shop button posts main_tab_change with data 1 and finishes the orders screen.
        assertEquals("main_tab_change", events.get(0).getEventType());
        assertEquals(1, events.get(0).getData());
        assertTrue(orders.isFinishing());
    }

    @Test
    public void customerServiceSendsTheOrdersGoodsToTheServiceChat() throws Exception {
        // The callbacks ignore the outcome; the wait on the client status below is what confirms
        // the sign-in.
        NimUIKit.doLogin(new LoginInfo("u1", "token-u1"), new RequestCallback<LoginInfo>() {
            public void onSuccess(LoginInfo info) {
            }

            public void onFailed(int code) {
            }

            public void onException(Throwable exception) {
            }
        });
        assertTrue(TestServer.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED));
        // The customer service button sends to the account stored under NIM_ACCID, so the test
        // points it at service1 and reads that conversation.
        SharedPreferencesManager.setSharedPreferencesItemValue(FloatWindowService.NIM_ACCID, "service1");
        MyOrderActivity orders = open(0);
        final ListView list = list(orders, 0);
        assertTrue(TestServer.waitFor(() -> list.getCount() > 0));
        int row = position(list, "70002");
        list.getChildAt(row).findViewById(R.id.btn_kefu).performClick();

        final MsgService chat = NIMClient.getService(MsgService.class);
        // Exactly one message must arrive, a custom attachment carrying the sale id and page
        // address of the goods in order 70002.
        assertTrue(TestServer.waitFor(() -> chat.queryMessageList("service1").size() == 1));
        CustomMessageAttachment goods = (CustomMessageAttachment) chat.queryMessageList("service1").get(0).getAttachment();
        assertEquals("1004", goods.getCustom_saleid());
        assertEquals("http://auction.shop.example/item/1004.html", goods.getCustom_saleurl());
    }

    @Test
    public void aFullPageLetsThePullUpLoadTheNextAndThePullDownStartsOver() throws Exception {
        // Collects each reply the handler receives on the main looper.
        final List<ProxyEntity> replies = new ArrayList<ProxyEntity>();
        BidAreaProxy buy = new BidAreaProxy(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add((ProxyEntity) msg.obj);
            }
        }, RuntimeEnvironment.getApplication());
        // Each direct buy of goods 1004 adds an unpaid order; waiting for each reply before the
        // next keeps the count in step, e.g. after i = 3 exactly three replies.
        for (int i = 1; i <= 30; i++) {
            buy.RequestDirectBuy("1004");
            final int n = i;
            assertTrue(TestServer.waitFor(() -> replies.size() == n));
        }

        MyOrderActivity orders = open(0);
        final ListView list = list(orders, 0);
        assertTrue(TestServer.waitFor(() -> list.getCount() > 0));
        // Thirty new orders plus 70002 make at least 31, yet 30 rows show, so the first page is
        // full and more remain.
        assertEquals(30, list.getCount());
        // the list's own reload one second after it opens goes first
        long until = System.currentTimeMillis() + 1500;
        // The result is ignored: the call only serves as a 1.5 s wait.
        TestServer.waitFor(() -> System.currentTimeMillis() > until);

        // Scrolling to the last row and letting the looper settle puts the list at its end, where
        // an upward drag asks for more.
        list.setSelection(29);
        shadowOf(Looper.getMainLooper()).idle();
        // The next page is appended, so the count passes 30.
        pull((PullToRefreshListView) list.getParent(), -300);
        assertTrue(TestServer.waitFor(() -> list.getCount() > 30));

        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // A downward drag from the top reloads from the first page, replacing the appended rows so
        // the count returns to 30.
        pull((PullToRefreshListView) list.getParent(), 300);
        assertTrue(TestServer.waitFor(() -> list.getCount() == 30));
    }

    /**
     * EventBus finds this public method by its onEvent name while the instance is registered.
     */
    public void onEvent(ObjectEvent event) {
        events.add(event);
    }

    private static MyOrderActivity open(int tab) {
        return screen(tab).get();
    }

    private static ActivityController<MyOrderActivity> screen(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("value", tab);
        // setup runs the activity through create, start, resume and visible, so views and
        // fragments exist on return.
        return Robolectric.buildActivity(MyOrderActivity.class, intent).setup();
    }

    /** The live java.util.Timer threads. */
    private static List<Thread> timers() {
        List<Thread> timers = new ArrayList<Thread>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads with this prefix by default, which picks them out
            // from the others.
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }

    private static ListView list(MyOrderActivity orders, int tab) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            // Each tab's fragment carries its index under ARGS_PAGE; the ListView is the
            // refreshable view inside the PullToRefreshListView.
            if (f.getArguments().getInt(MyOrderListFragment.ARGS_PAGE) == tab) {
                return ((PullToRefreshListView) f.getView().findViewById(R.id.my_order_list_list)).getRefreshableView();
            }
        }
        // Reached when no fragment has that index, e.g. a tab whose page was never created.
        throw new AssertionError("no tab " + tab);
    }

    /**
     * Returns the first adapter position with that order id, or -1 when none matches.
     */
    private static int position(ListView list, String orderid) {
        for (int i = 0; i < list.getCount(); i++) {
            if (orderid.equals(((OrderListItemVo) list.getItemAtPosition(i)).getOrderid())) {
                return i;
            }
        }
        return -1;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A finger drag over the list by dy px (negative: up). */
    private static void pull(PullToRefreshListView view, float dy) {
        // All events share one down time with event times 10 ms apart; y goes from 350 by half of
        // dy, then all of it, e.g. dy = -300 gives 350, 200, 50.
        long t = SystemClock.uptimeMillis();
        float y = 350;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }
}
