/*
 * Pays a new order with a new card through AddBankCardActivity, reached by choosing "银联支付" on the
 * pay screen. Each test logs in first, then starts the card screen from the intent the pay screen
 * started. The first test checks that the code and pay buttons of the credit and debit forms
 * enable only when every field is filled, and that pay also waits for an SMS code. The second
 * picks a bank, runs the SMS countdown with a bad and then a good phone number, and pays, which
 * the server answers as unpaid.
 */
package com.zentera.womaiwopai.pay;

import static com.zentera.womaiwopai.pay.PayTesting.choose;
import static com.zentera.womaiwopai.pay.PayTesting.start;
import static com.zentera.womaiwopai.pay.PayTesting.text;
import static com.zentera.womaiwopai.pay.PayTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.TestServer;
import com.zentera.womaiwopai.pay.activity.AddBankCardActivity;
import com.zentera.womaiwopai.pay.new_pay.SelectBankPopuwindow;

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

/** Paying a new order with a new card ("银联支付"), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddBankCardTest {
    /**
     * Field order matches the values array in fill(): number, name, ID number, expiry, back code,
     * phone. The debit form lacks expiry and back code.
     */
    private static final int[] CREDIT = {R.id.add_credit_card_number, R.id.add_credit_card_name, R.id.add_credit_card_shenfen,
            R.id.add_credit_card_youxiao, R.id.add_credit_card_back_code, R.id.add_credit_card_phone};
    private static final int[] DEBIT = {R.id.add_debit_card_number, R.id.add_debit_card_name, R.id.add_debit_card_shenfen,
            R.id.add_debit_card_phone};
    /**
     * The app shadow queues the activities and popups the screens start.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private AddBankCardActivity cards;

    @Before
    public void openCardForms() throws Exception {
        PayTesting.login();
        choose(PayTesting.BUY_1004, "银联支付");
        // peek leaves the intent queued, so getNextStartedActivity can take it on the next line.
        waitFor(() -> app.peekNextStartedActivity() != null);
        cards = start(AddBankCardActivity.class, app.getNextStartedActivity());
        waitFor(() -> cards.findViewById(R.id.add_debit_card_number) != null);
    }

    @After
    public void close() {
        TestServer.closeScreens();
    }

    /**
     * Fills a form in order from the shared values. The debit form has four fields, so its fourth,
     * the phone, gets the phone number instead of values[3]. For example, DEBIT at i=3 gets
     * "13800000000" rather than "0829".
     */
    private void fill(int[] fields, String phone) {
        String[] values = {"6222000011112222", "张三", "110101199001011234", "0829", "123", phone};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) cards.findViewById(fields[i])).setText(fields.length == 4 && i == 3 ? phone : values[i]);
        }
    }

    @Test
    public void emptyCardFieldsAreRefusedAndPayWaitsForTheCode() {
        View creditCode = cards.findViewById(R.id.add_credit_card_yanzheng_btn);
        View debitCode = cards.findViewById(R.id.add_debit_card_yanzheng_btn);
        assertFalse(creditCode.isEnabled() || debitCode.isEnabled());

        fill(CREDIT, "13800000000");
        fill(DEBIT, "13800000000");
        assertTrue(creditCode.isEnabled() && debitCode.isEnabled());

        // Clearing any single field disables both the code and the pay button, and the field is
        // then restored so the next round starts full.
        for (int[] form : new int[][]{CREDIT, DEBIT}) {
            for (int field : form) {
                TextView edit = (TextView) cards.findViewById(field);
                // Kept as a String before the field is cleared, so the value put back is the text
                // that was there.
                CharSequence value = edit.getText().toString();
                edit.setText("");
                View code = cards.findViewById(form == CREDIT ? R.id.add_credit_card_yanzheng_btn : R.id.add_debit_card_yanzheng_btn);
                View pay = cards.findViewById(form == CREDIT ? R.id.add_credit_card_pay_btn : R.id.add_debit_card_pay_btn);
                assertFalse(code.isEnabled() || pay.isEnabled());
                edit.setText(value);
            }
        }

        // pay waits for the SMS code, and keeps it when a card field is edited again
        for (int[] form : new int[][]{CREDIT, DEBIT}) {
            View pay = cards.findViewById(form == CREDIT ? R.id.add_credit_card_pay_btn : R.id.add_debit_card_pay_btn);
            assertFalse(pay.isEnabled());
            ((TextView) cards.findViewById(form == CREDIT ? R.id.add_credit_card_yanzheng_text : R.id.add_debit_card_yanzheng_text)).setText("123456");
            assertTrue(pay.isEnabled());
            ((TextView) cards.findViewById(form[1])).setText("李四");
            assertTrue(pay.isEnabled());
        }
    }

    @Test
    public void aNewCardPaymentPicksABankRunsTheSmsCountdownAndEndsUnpaid() throws Exception {
        cards.findViewById(R.id.add_credit_card_bank_list).performClick();
        // The latest popup is the bank picker; the server offers exactly one bank.
        ListView banks = ((SelectBankPopuwindow) app.getLatestPopupWindow()).bank_listview;
        assertEquals(1, banks.getCount());
        banks.performItemClick(banks.getAdapter().getView(0, null, banks), 0, 0);
        assertEquals("招商银行", text(cards, R.id.add_credit_card_bank_list));

        TextView code = (TextView) cards.findViewById(R.id.add_credit_card_yanzheng_btn);
        // The five-digit phone is sent and refused: the button is disabled during the request and
        // enabled again with its label reset after the error toast.
        fill(CREDIT, "12345");
        code.performClick();
        assertFalse(code.isEnabled());
        waitFor(() -> ShadowToast.showedToast("手机号格式错误"));
        assertTrue(code.isEnabled());
        assertEquals("获取验证码", text(cards, R.id.add_credit_card_yanzheng_btn));

        ((TextView) cards.findViewById(R.id.add_credit_card_phone)).setText("13800000000");
        code.performClick();
        waitFor(() -> ShadowToast.showedToast("验证码已发送"));
        assertFalse(code.isEnabled());
        // While the countdown runs the label ends in "s" and the button stays disabled, even when
        // a code is typed.
        assertTrue(text(cards, R.id.add_credit_card_yanzheng_btn).endsWith("s"));
        ((TextView) cards.findViewById(R.id.add_credit_card_yanzheng_text)).setText("1");
        assertFalse(code.isEnabled());
        // After 61 seconds of looper time the countdown has ended and the button is back to
        // "获取验证码".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(code.isEnabled());
        assertEquals("获取验证码", text(cards, R.id.add_credit_card_yanzheng_btn));

        ((TextView) cards.findViewById(R.id.add_credit_card_yanzheng_text)).setText(StubServer.smsCode("13800000000"));
        cards.findViewById(R.id.add_credit_card_pay_btn).performClick();
        waitFor(() -> ShadowToast.showedToast("支付未完成，订单未付款"));
        assertFalse(cards.isFinishing());
    }
}
