/*
 * Robolectric tests for three coupon screens: the user's coupons, the coupon history and coupon
 * selection for an order. Each test first sets up a user through StubCalls, either the seeded
 * login or a brand-new account. rowsOf waits until the RecyclerView adapter reports the expected
 * count, forces a layout pass and collects the row views. tap sends a real down/up touch pair
 * instead of performClick. The selection test registers an observer on the DataChangeNotification
 * singleton and removes it in a finally block, so no later test receives its events.
 */
package com.zentera.womaiwopai.common.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.model.YouhuiquanOrderModel;
import com.zentera.womaiwopai.utils.notify.DataChangeNotification;
import com.zentera.womaiwopai.utils.notify.IssueKey;
import com.zentera.womaiwopai.utils.notify.OnDataChangeObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zentera.womaiwopai.common.activity.StubCalls.layout;
import static com.zentera.womaiwopai.common.activity.StubCalls.rows;
import static com.zentera.womaiwopai.common.activity.StubCalls.text;
import static com.zentera.womaiwopai.common.activity.StubCalls.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coupons: mine, history, and the pick for an order (the seeded user 1 has two usable, one used, one expired). */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Test
    public void myCouponsShowAmountAndExpiryThenLeadToHistory() throws Exception {
        StubCalls.login("13800000000", "123456");
        YouhuiquanActivity mine = Robolectric.buildActivity(YouhuiquanActivity.class).setup().get();
        // Three rows are expected: the two usable coupons, plus a third row that carries the
        // history link clicked below.
        List<View> rows = rowsOf(mine, 3);

        assertEquals("100", text(rows.get(0), R.id.yhj_price));
        assertEquals("使用期限 2027-12-31", text(rows.get(0), R.id.yhj_time));
        assertEquals("新人券", text(rows.get(0), R.id.yhj_big_title));
        assertEquals("300", text(rows.get(1), R.id.yhj_price));
        assertEquals("使用期限 2027-06-30", text(rows.get(1), R.id.yhj_time));
        rows.get(2).findViewById(R.id.click_historyyouhuiquan).performClick();
        // The started intent is taken from the application's shadow. That same intent is used to
        // build the history screen, so the screen sees whatever extras the link put on it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YouhuiquanHistoryActivity.class.getName(), next.getComponent().getClassName());

        YouhuiquanHistoryActivity history = Robolectric.buildActivity(YouhuiquanHistoryActivity.class, next).setup().get();
        // The history list's order is not asserted, so both prices are checked with containsAll
        // rather than by index.
        rows = rowsOf(history, 2);
        List<String> prices = Arrays.asList(text(rows.get(0), R.id.yhj_price), text(rows.get(1), R.id.yhj_price));
        assertTrue(prices.containsAll(Arrays.asList("50", "20")));
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.yhj_state).getVisibility());
    }

    @Test
    public void noCouponsShowsTheEmptyPageWithTheHistoryLink() throws Exception {
        StubCalls.newUser();
        YouhuiquanActivity mine = Robolectric.buildActivity(YouhuiquanActivity.class).setup().get();
        View empty = mine.findViewById(R.id.youhuiquan_no_find_layout);
        // The empty layout becomes visible only after the coupon request answers, so the test
        // polls for it instead of reading it at once.
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("查看历史优惠券", text(empty, R.id.click_historyyouhuiquan));
        empty.findViewById(R.id.click_historyyouhuiquan).performClick();
        assertEquals(YouhuiquanHistoryActivity.class.getName(),
                shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aUsableCouponGoesBackToThePayScreenAndAnUnusableOneCannotBePicked() throws Exception {
        StubCalls.login("13800000000", "123456");
        // Empty order and bid ids with sale 1002 select coupons against that sale's goods.
        Intent order = new Intent(RuntimeEnvironment.getApplication(), YouhuiquanSelectActivity.class)
                .putExtra("orderid", "").putExtra("bidid", "").putExtra("saleid", "1002");
        YouhuiquanSelectActivity select = Robolectric.buildActivity(YouhuiquanSelectActivity.class, order).setup().get();
        // ¥1980 of goods: the ¥100 coupon (from ¥1000) is usable, the ¥300 one (from ¥2500) is not.
        List<View> rows = rowsOf(select, 4);
        assertEquals("100", text(rows.get(1), R.id.yhj_price));
        assertEquals("300", text(rows.get(3), R.id.yhj_price));
        // An unusable coupon's check button is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, rows.get(3).findViewById(R.id.yhj_check_button).getVisibility());

        List<Object> picked = new ArrayList<>();
        // The observer records each payload object so the test can check that nothing arrives for
        // the unusable row and can then cast what arrives for the usable one.
        OnDataChangeObserver payScreen = (issue, o) -> picked.add(o);
        DataChangeNotification.getInstance().addObserver(IssueKey.YOUHUIQUAN_ITEM_SELECTOR, payScreen);
        try {
            // The unusable row is tapped first. The two asserts after it show that it neither
            // notified the observer nor closed the screen.
            tap(rows.get(3));
            assertTrue(picked.isEmpty());
            assertFalse(select.isFinishing());
            tap(rows.get(1));
        } finally {
            DataChangeNotification.getInstance().removeObserver(payScreen);
        }
        // The payload is the picked UsableBean, and its coupon id identifies the ¥100 coupon.
        assertEquals("601", ((YouhuiquanOrderModel.ValueBean.UsableBean) picked.get(0)).getCouponid());
        assertTrue(select.isFinishing());
    }

    /** Waits for the screen's list to hold the given number of rows and returns them. */
    private static List<View> rowsOf(android.app.Activity screen, int count) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // The test waits on the adapter's item count and not on child views, because children only
        // exist after the layout forced on the next line.
        waitUntil(() -> list.getAdapter().getItemCount() == count);
        layout(screen.getWindow().getDecorView());
        return rows(list);
    }

    /** A finger's tap, which (unlike performClick) a disabled row ignores. */
    private static void tap(View row) throws InterruptedException {
        // Both events share the same downTime, and the UP is stamped 50 ms later. Point (5, 5)
        // lies inside the row's bounds, so the row handles the gesture as a tap.
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        waitUntil(() -> true);
    }
}
