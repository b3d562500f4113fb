package com.zentera.womaiwopai.pay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.TestServer;
import com.zentera.womaiwopai.pay.activity.PayActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the pay tests share: the seed user, the goods to buy, opening and reading screens. */
public final class PayTesting {
    /** The seed's first user, who has two addresses (the default 张三, and 李四), a saved card, coupons and the unpaid order 70002. */
    static final String PHONE = "13800000000";
    /** How the goods page opens the settlement page to buy the seed's goods 1004 (¥900): each payment makes a new order. */
    static final Intent BUY_1004 = new Intent().putExtra("saleid", "1004").putExtra("orderid", "0").putExtra("bidid", "0");

    private PayTesting() {
    }

    static void login() throws Exception {
        assertTrue(TestServer.logIn(PHONE, "123456"));
    }

    /** Opens the settlement page, presses pay and picks the row of the method list that shows the text. */
    static PayActivity choose(Intent order, String method) throws Exception {
        PayActivity pay = start(PayActivity.class, new Intent(order));
        waitFor(() -> text(pay, R.id.pay_money).length() > 0);
        return pay(pay, method);
    }

    /** Presses pay on a loaded settlement page and picks the row of the method list that shows the text. */
    public static PayActivity pay(PayActivity pay, String method) throws Exception {
        pay.findViewById(R.id.pay_btn).performClick();
        PopupWindow methods = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = (RecyclerView) methods.getContentView().findViewById(R.id.card_select_recyclerview);
        waitFor(() -> texts(list).contains(method));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(method)) {
                list.getChildAt(i).performClick();
            }
        }
        return pay;
    }

    /** TestServer.waitFor, failing the test with the last toast when the condition never holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        boolean held = TestServer.waitFor(condition);
        assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), held);
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return TestServer.open(Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the visible text views under a view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }
}
