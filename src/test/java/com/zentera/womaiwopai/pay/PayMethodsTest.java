/*
 * Tries each payment method the settlement screen offers against the test server, where none of
 * them completes. The methods covered are a saved bank card, Alipay and WeChat, followed by the
 * success screen and WeChat's answer screen. Each test logs in first and closes its screens
 * afterwards. Screens the app asks to start are taken from the application's shadow and opened by
 * hand with PayTesting.start. Order state that only a finished payment could set is written
 * straight to the server or to shared preferences.
 */
package com.zentera.womaiwopai.pay;

import static com.zentera.womaiwopai.pay.PayTesting.BUY_1004;
import static com.zentera.womaiwopai.pay.PayTesting.PHONE;
import static com.zentera.womaiwopai.pay.PayTesting.choose;
import static com.zentera.womaiwopai.pay.PayTesting.start;
import static com.zentera.womaiwopai.pay.PayTesting.text;
import static com.zentera.womaiwopai.pay.PayTesting.texts;
import static com.zentera.womaiwopai.pay.PayTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.EditText;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.TestServer;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.pay.activity.BankCardPayActivity;
import com.zentera.womaiwopai.pay.activity.PayActivity;
import com.zentera.womaiwopai.pay.activity.PaySuccessActivity;
import com.zentera.womaiwopai.wxapi.WXPayEntryActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** The pay button's methods on new orders, against the server stand-in, where no payment is ever made. */
@RunWith(RobolectricTestRunner.class)
public class PayMethodsTest {
    /**
     * Records started activities and popup windows for the whole application;
     * getNextStartedActivity removes the intent it returns, while peekNextStartedActivity leaves
     * it queued.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void login() throws Exception {
        PayTesting.login();
    }

    @After
    public void close() {
        TestServer.closeScreens();
    }

    @Test
    public void aSavedCardPaymentEndsUnpaidWithTheServersMessage() throws Exception {
        // Picking the saved card starts the card screen, so the code entry and the pay press
        // happen there.
        choose(BUY_1004, "示例银行储蓄卡");
        waitFor(() -> app.peekNextStartedActivity() != null);
        BankCardPayActivity card = start(BankCardPayActivity.class, app.getNextStartedActivity());
        // The code button is disabled from the start because the countdown for the first send is
        // already running.
        assertFalse(card.findViewById(R.id.bank_card_pay_yanzheng_btn).isEnabled());
        waitFor(() -> ShadowToast.showedToast("短信已发送"));
        // the code button counts down from the start, and after a minute sends a new code
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Cleared so the next wait passes only on the toast from the second send, not the first.
        ShadowToast.reset();
        card.findViewById(R.id.bank_card_pay_yanzheng_btn).performClick();
        assertFalse(card.findViewById(R.id.bank_card_pay_yanzheng_btn).isEnabled());
        waitFor(() -> ShadowToast.showedToast("短信已发送"));

        ((EditText) card.findViewById(R.id.bank_card_pay_yanzheng_text)).setText(StubServer.smsCode(PHONE));
        card.findViewById(R.id.bank_card_pay_btn).performClick();
        waitFor(() -> ShadowToast.showedToast("支付未完成，订单未付款"));
        // The card screen stays open and nothing further is started, so no success screen follows
        // an unpaid result.
        assertFalse(card.isFinishing());
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void alipayEndsUnpaid() throws Exception {
        // No screen is started for Alipay; the settlement page itself reports the failure.
        PayActivity pay = choose(BUY_1004, "支付宝支付");
        waitFor(() -> ShadowToast.showedToast("未能完成支付宝支付"));
        assertFalse(pay.isFinishing());
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void weChatIsNotInstalledAndOnlyAnOrderThatTheTestSetPaidShowsTheSuccessScreen() throws Exception {
        // Sale 1003 makes its own new order, which the success screen later shows as 实付¥2600.
        choose(new Intent().putExtra("saleid", "1003").putExtra("orderid", "0").putExtra("bidid", "0"), "微信支付");
        waitFor(() -> ShadowToast.showedToast("未安装微信客户端，请先安装微信客户端。"));
        // The pay attempt leaves the new order id in this preference, which the WeChat answer test
        // also writes; it must be all digits.
        String orderid = SharedPreferencesManager.getSharedPreferencesItemValue("orderId", "orderId");
        assertTrue(orderid, orderid.matches("\\d+"));

        // For an unpaid order the success screen toasts and keeps the price view invisible.
        PaySuccessActivity unpaid = start(PaySuccessActivity.class, new Intent().putExtra("value", orderid));
        waitFor(() -> ShadowToast.showedToast("订单未支付"));
        assertEquals(View.INVISIBLE, unpaid.findViewById(R.id.pay_success_price).getVisibility());

        // Once the server marks the order paid, a freshly opened success screen shows the status
        // and the paid amount.
        StubServer.markPaid(orderid);
        PaySuccessActivity success = start(PaySuccessActivity.class, new Intent().putExtra("value", orderid));
        waitFor(() -> text(success, R.id.pay_success_price).length() > 0);
        assertEquals("支付成功", text(success, R.id.pay_success_price));
        assertEquals("实付¥2600", text(success, R.id.pay_success_desc));
    }

    @Test
    public void theSuccessScreenCopiesTheOrdersShareLink() throws Exception {
        // 70001 is the seed's paid order, so this screen needs no payment setup.
        PaySuccessActivity success = start(PaySuccessActivity.class, new Intent().putExtra("value", "70001"));
        waitFor(() -> text(success, R.id.pay_success_price).length() > 0);
        success.findViewById(R.id.pay_success_btn).performClick();
        // The share button opens a popup; its share_lianjie entry copies the order's link.
        app.getLatestPopupWindow().getContentView().findViewById(R.id.share_lianjie).performClick();
        ClipboardManager clipboard = (ClipboardManager) success.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link ends with the order id the screen was opened with.
        assertEquals("http://shop.example/couponpage/ordershare/70001.html", clipboard.getText().toString());
        assertTrue(ShadowToast.showedToast("已复制链接到剪切板"));
    }

    /** WeChat's answer, as only a test can give it here, for the seed's paid order 70001 that brought a red packet. */
    @Test
    public void weChatsAnswerShowsThePaidOrderOrClosesTheScreen() throws Exception {
        // The answer screen takes the order from this preference, where the pay step stores it.
        SharedPreferencesManager.setSharedPreferencesItemValue("orderId", "orderId", "70001");
        WXPayEntryActivity paid = start(WXPayEntryActivity.class, new Intent()
                .putExtra(WXAPIFactory.EXTRA_RESP_TYPE, 5).putExtra(WXAPIFactory.EXTRA_RESP_ERRCODE, 0));
        waitFor(() -> text(paid, R.id.pay_success_title).length() > 0);
        // Status and paid amount, each followed by a newline.
        assertEquals("支付成功\n实付¥1980\n", text(paid, R.id.pay_success_title));
        assertEquals("¥1980", text(paid, R.id.pay_success_price));
        // The pay_success_yhj text must not end with its " | " separator.
        assertFalse(text(paid, R.id.pay_success_yhj).endsWith(" | "));

        // WeChat says paid and the server does not: the server's message shows
        SharedPreferencesManager.setSharedPreferencesItemValue("orderId", "orderId", "70002");
        // Order 70002 is still unpaid on the server, so a success code from WeChat still ends in
        // the server's toast.
        start(WXPayEntryActivity.class, new Intent()
                .putExtra(WXAPIFactory.EXTRA_RESP_TYPE, 5).putExtra(WXAPIFactory.EXTRA_RESP_ERRCODE, 0));
        waitFor(() -> ShadowToast.showedToast("订单未支付"));

        // With error code -2 the screen toasts the code and finishes.
        WXPayEntryActivity cancelled = start(WXPayEntryActivity.class, new Intent()
                .putExtra(WXAPIFactory.EXTRA_RESP_TYPE, 5).putExtra(WXAPIFactory.EXTRA_RESP_ERRCODE, -2));
        assertTrue(ShadowToast.showedToast("取消支付，错误码-2"));
        assertTrue(cancelled.isFinishing());
    }
}
