/*
 * Checks the cookie and login handling of CookieNormalPostRequest as it parses replies. A reply
 * with code 100 and a Set-Cookie header makes the request send that session cookie back. A later
 * reply with code 103 logs the user out: the in-memory uk and the stored "login_user" uk are
 * cleared, and the Cookie and uk headers are no longer sent.
 */
package com.zentera.womaiwopai.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.android.volley.NetworkResponse;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.common.model.User;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CookieNormalPostRequestTest {

    /**
     * A 200 reply with the body in UTF-8, the given headers and notModified set to false.
     */
    private static NetworkResponse reply(String body, Map<String, String> headers) throws Exception {
        return new NetworkResponse(200, body.getBytes("UTF-8"), headers, false);
    }

    @Test
    public void sendsBackTheSessionCookieUntilTheServerSaysNotLoggedIn() throws Exception {
        // The two callback arguments are null, so only parsing is exercised and no listener runs.
        CookieNormalPostRequest request = new CookieNormalPostRequest("http://auction.shop.example/order/list",
                null, null, new HashMap<String, String>());

        Map<String, String> headers = new HashMap<>();
        headers.put("Set-Cookie", "SESSION=abc; Path=/; HttpOnly");
        request.parseNetworkResponse(reply("{\"code\":100,\"message\":\"ok\"}", headers));
        // Only the part before the first ';' of Set-Cookie is sent back: "SESSION=abc; Path=/;
        // HttpOnly" becomes "SESSION=abc".
        assertEquals("SESSION=abc", request.getHeaders().get("Cookie"));

        // Logged-in state is set both in memory and in shared preferences, so the 103 reply has to
        // clear both.
        User.getInstance().setUk("uk1");
        SharedPreferencesManager.setSharedPreferencesItemValue("login_user", "uk", "uk1");
        // A reply with no Set-Cookie header and code 103 drops the stored cookie and the uk
        // header.
        request.parseNetworkResponse(reply("{\"code\":103,\"message\":\"not logged in\"}", new HashMap<String, String>()));

        assertFalse(User.getInstance().isLogin());
        assertEquals("", SharedPreferencesManager.getSharedPreferencesItemValue("login_user", "uk"));
        assertNull(request.getHeaders().get("Cookie"));
        assertNull(request.getHeaders().get("uk"));
    }
}
