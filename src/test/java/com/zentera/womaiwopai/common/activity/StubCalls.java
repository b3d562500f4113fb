package com.zentera.womaiwopai.common.activity;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentera.womaiwopai.TestServer;
import com.zentera.womaiwopai.common.model.User;

import org.json.JSONObject;

import stub.server.StubServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test-side helpers for the address and coupon screens: a seeded user's sign-in and plain calls to
 * the stand-in server, waiting for replies on the main looper, and laying out a view tree so its
 * rows exist.
 */
final class StubCalls {

    private StubCalls() {
    }

    /** Signs a seeded user in as the app does; its requests then carry the session key. */
    static void login(String phone, String pass) throws Exception {
        assertTrue(TestServer.logIn(phone, pass));
    }

    /** Registers and signs in a new user, who has no addresses and no coupons. */
    static void newUser() throws Exception {
        String phone = "136" + (10000000 + new Random().nextInt(90000000));
        post("/user/sendregmsg", "phone", phone);
        User.getInstance().setUk(post("/user/register", "phone", phone, "pass", "abc123", "code", StubServer.smsCode(phone))
                .getJSONObject("value").getString("uk"));
    }

    static JSONObject post(String path, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://auction.shop.example" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setRequestProperty("uk", User.getInstance().getUk());
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Runs the main looper until the condition holds (replies arrive from the network threads). */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Measures and lays out a view tree at a phone's size, so lists create their rows. */
    static void layout(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The text of a view found by id in a row. */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The children of a laid-out list, in order. */
    static List<View> rows(ViewGroup list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }
}
