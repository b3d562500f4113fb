/*
 * Drives OrderShareFragment, the dialog shown for a paid order. It lays its coupons out in two
 * text rows. Its share button dismisses it and opens a share popup whose link item copies the
 * order's share URL. Its header closes it and posts a "back_shop" event. show() builds the model
 * from JSON and shows the dialog with the platform fragment manager. It runs pending transactions
 * and idles the looper, so getView() is ready before the assertions.
 */
package com.zentera.womaiwopai.common.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.model.PaySuccessModel;
import com.zentera.womaiwopai.event.ObjectEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The red-packet dialog of a paid order: its coupons in two rows, the order's share link copied from
 * the share popup, and closing it sends the app back to the shop.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderShareFragmentTest {

    /**
     * Filled by onEvent while this test object is registered on the default EventBus.
     */
    private final List<ObjectEvent> events = new ArrayList<ObjectEvent>();

    @Test
    public void theCouponsShowInTwoRowsAndTheShareLinkIsCopied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With three coupons, the first two share a row joined by " | " and the third goes to the
        // second row.
        OrderShareFragment dialog = show(activity, "[\"满200减20\",\"满500减50\",\"满1000减100\"]");
        assertEquals("满200减20 | 满500减50", text(dialog, R.id.pay_success_yhj));
        assertEquals("满1000减100", text(dialog, R.id.pay_success_yhj_1));
        // The second row's layout is visible here; with one coupon it is GONE, as the other test
        // checks.
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.pay_success_layout).getVisibility());

        // The share button dismisses the dialog; the idle lets the dismissal run before isAdded is
        // checked.
        dialog.getView().findViewById(R.id.pay_success_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        // The share popup is the application's latest popup window. Its link item puts the URL for
        // order 70001 on the clipboard and shows a toast.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.share_lianjie).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://auction.example/couponpage/ordershare/70001.html",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制链接到剪切板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingTheDialogGoesBackToTheShop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrderShareFragment dialog = show(activity, "[\"满200减20\"]");
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.pay_success_layout).getVisibility());
        // Registered only around the click, so an event must reach onEvent before unregister. The
        // finally block keeps the test object off the shared default bus even when the click
        // throws.
        EventBus.getDefault().register(this);
        try {
            dialog.getView().findViewById(R.id.pay_success_headbar).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("back_shop", events.get(0).getEventType());
        assertFalse(dialog.isAdded());
    }

    /**
     * EventBus 2 finds subscriber methods by the name onEvent, so this must stay public with this
     * name.
     */
    public void onEvent(ObjectEvent event) {
        events.add(event);
    }

    /**
     * The JSON always has isshow 1 and an empty pic, and only the coupon array varies. Running
     * pending transactions and idling makes the dialog's view exist before it is returned.
     */
    private static OrderShareFragment show(Activity activity, String coupons) {
        PaySuccessModel model = JSON.parseObject("{\"orderid\":\"70001\",\"isshow\":1,\"pic\":\"\",\"sharetitle\":\"红包\","
                + "\"sharedetail\":\"分享红包\",\"coupons\":" + coupons + "}", PaySuccessModel.class);
        OrderShareFragment dialog = OrderShareFragment.newInstance(model);
        dialog.show(activity.getFragmentManager(), "loginDialog");
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static String text(OrderShareFragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }
}
