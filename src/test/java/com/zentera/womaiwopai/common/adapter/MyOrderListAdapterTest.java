/*
 * Checks the pay countdown on an order row built by MyOrderListAdapter. One order starts with a
 * counttime of 2000 and another with 0. The first row is attached to a parent in a live activity.
 * Main looper time is then moved forward: the label ticks down to zero and the timer stops. The
 * same row view is then reused for the second order, which must show "活动已结束" and keep showing it
 * after more time passes.
 */
package com.zentera.womaiwopai.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.component.TimerTextView;
import com.zentera.womaiwopai.common.model.vo.OrderListItemVo;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The pay button of an order row counts down the time left to pay, and an order whose time is up
 * says so.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderListAdapterTest {

    @Test
    public void thePayCountdownTicksToZeroAndAnExpiredOrderShowsItHasEnded() {
        ArrayList<OrderListItemVo> items = new ArrayList<OrderListItemVo>();
        // Order "1" has a counttime of 2000 and order "2" has 0.
        items.add(item("1", 2000));
        items.add(item("2", 0));
        MyOrderListAdapter adapter = new MyOrderListAdapter(RuntimeEnvironment.getApplication(), null, items, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);

        // The row is put in a parent inside a started activity, so the timer view is attached
        // while looper time moves.
        View row = adapter.getView(0, null, parent);
        parent.addView(row);
        TimerTextView pay = (TimerTextView) row.findViewById(R.id.my_order_list_item_pay_btn);
        assertEquals(View.VISIBLE, pay.getVisibility());
        assertEquals("去支付00:00:01", pay.getText().toString());
        // between two ticks, as a frame left by an earlier test can move the shared clock on a little
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("去支付00:00:00", pay.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One more second after zero: the timer has stopped running and its state flag is set.
        assertFalse(pay.isRun());
        assertTrue(pay.isState());

        // Passing the first row as the convert view reuses it, so `pay` now shows order "2". It is
        // checked without idling, which means getView sets the ended text at once.
        View expired = adapter.getView(1, row, parent);
        assertEquals("活动已结束", pay.getText().toString());
        // Three more seconds without a change, so no tick from order "1" writes over the reused
        // row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("活动已结束", ((TimerTextView) expired.findViewById(R.id.my_order_list_item_pay_btn)).getText().toString());
    }

    /**
     * Builds the order from JSON with fastjson. btn.pay of 1 goes with a visible pay button; the
     * other fields only fill the row.
     */
    private static OrderListItemVo item(String orderid, long counttime) {
        return JSON.parseObject("{\"orderid\":\"" + orderid + "\",\"goodsname\":\"拍品" + orderid + "\",\"biddesc\":\"成交价¥900\","
                + "\"bidstate\":\"待付款\",\"counttime\":" + counttime + ",\"btn\":{\"pay\":1,\"service\":1}}", OrderListItemVo.class);
    }
}
