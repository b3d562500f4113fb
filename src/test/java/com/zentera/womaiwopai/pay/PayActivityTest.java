/*
 * Drives the settlement screen through Robolectric after logging the seed user in. Each test opens
 * it for sale 1001 with no order or bid and waits until the payable amount shows. It then checks
 * the page's rows, the remark length limit, or a coupon pick followed by a payment. Robolectric
 * only records the screens the app starts, so the test opens each one by hand from its recorded
 * intent.
 */
package com.zentera.womaiwopai.pay;

import static com.zentera.womaiwopai.pay.PayTesting.start;
import static com.zentera.womaiwopai.pay.PayTesting.text;
import static com.zentera.womaiwopai.pay.PayTesting.texts;
import static com.zentera.womaiwopai.pay.PayTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.TestServer;
import com.zentera.womaiwopai.common.activity.AddressManagerListActivity;
import com.zentera.womaiwopai.common.activity.YouhuiquanSelectActivity;
import com.zentera.womaiwopai.pay.activity.PayActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settlement page against the server stand-in, as the goods page opens it to buy the seed's goods 1001 (¥3800). */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private PayActivity pay;

    @Before
    public void openSettlement() throws Exception {
        PayTesting.login();
        TestServer.loadRegions(); // the address screen reads it
        // Later, the coupon test reopens the page with a real orderid and no saleid, so the goods
        // and address then come from the stored order.
        pay = start(PayActivity.class, new Intent().putExtra("saleid", "1001").putExtra("orderid", "0").putExtra("bidid", "0"));
        // Loading is asynchronous; while pay_money is empty the answer has not been applied, and
        // the assertions would read blank views.
        waitFor(() -> text(pay, R.id.pay_money).length() > 0);
    }

    @After
    public void close() {
        TestServer.closeScreens();
    }

    @Test
    public void showsTheGoodsThePriceLinesAndTheAddress() {
        assertEquals("《春山图》", text(pay, R.id.order_goods_title));
        assertEquals("张三", text(pay, R.id.address_list_item_name));
        assertEquals("138****0000", text(pay, R.id.address_list_item_phone));
        // texts walks the visible non-empty texts in view order, so each label is followed by its
        // value; the next assertions rely on that to find the amount right after 应付金额.
        List<String> prices = texts(pay.findViewById(R.id.pay_linearlayout));
        assertTrue(prices.toString(), prices.contains("商品金额") && prices.contains("应付金额"));
        assertEquals(text(pay, R.id.pay_money), prices.get(prices.indexOf("应付金额") + 1));
    }

    @Test
    public void aRemarkPastSixtyFourCharactersIsCut() {
        EditText remark = (EditText) pay.findViewById(R.id.pay_baizhu);
        // A 65-slot char array becomes 65 copies of one character, one past the 64 the field
        // keeps.
        remark.setText(new String(new char[65]).replace('\0', '字'));
        assertEquals(64, remark.length());
        assertTrue(ShadowToast.showedToast("超出指定长度"));
    }

    @Test
    public void pickingACouponRefreshesThePriceAndPayingKeepsItWithThePickedAddress() throws Exception {
        // Kept so the wait below can tell when the amount text has changed after the pick.
        String before = text(pay, R.id.pay_money);
        pay.findViewById(R.id.pay_youhuiquan).performClick();
        // Robolectric records the intent without launching the screen, so the coupon screen is
        // started by hand from it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YouhuiquanSelectActivity.class.getName(), next.getComponent().getClassName());

        YouhuiquanSelectActivity coupons = start(YouhuiquanSelectActivity.class, next);
        RecyclerView list = (RecyclerView) coupons.findViewById(R.id.recyclerview);
        waitFor(() -> texts(list).contains("新人券"));
        // Clicks every laid-out row that shows 新人券; there is no break, so a repeated row would be
        // clicked too.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("新人券")) {
                list.getChildAt(i).performClick();
            }
        }
        // Ends once the amount is recomputed: ¥3800 less the ¥100 coupon gives the ¥3700 asserted
        // below.
        waitFor(() -> !text(pay, R.id.pay_money).equals(before));

        List<String> prices = texts(pay.findViewById(R.id.pay_linearlayout));
        assertTrue(prices.toString(), prices.contains("新人券 ¥100") && prices.contains("-¥100"));
        assertEquals("¥3700", text(pay, R.id.pay_money));

        // pay with the other address: the order keeps it and the coupon when its page is loaded again
        pay.findViewById(R.id.address_list_rela).performClick();
        ListView addresses = (ListView) start(AddressManagerListActivity.class, shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()).findViewById(R.id.address_manager_list);
        waitFor(() -> addresses.getCount() == 2);
        // Position 1 is the second of the two addresses, which the reopened order is expected to
        // show as 李四.
        addresses.performItemClick(null, 1, 1);
        PayTesting.pay(pay, "银联支付");
        // Paying starts the next screen asynchronously; peek leaves the intent queued for the get
        // on the next line.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        String orderid = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("value");
        // No saleid this time, so the name and amount asserted below must have been kept with the
        // order.
        PayActivity again = start(PayActivity.class, new Intent().putExtra("orderid", orderid).putExtra("bidid", "0"));
        waitFor(() -> text(again, R.id.pay_money).length() > 0);
        assertEquals("李四", text(again, R.id.address_list_item_name));
        assertEquals("¥3700", text(again, R.id.pay_money));
    }
}
