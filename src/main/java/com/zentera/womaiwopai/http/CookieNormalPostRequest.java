/*
 * Adds session-cookie handling to NormalPostRequest. Parsing a reply saves the name=value part of
 * any Set-Cookie header into the "cookie" item of the LOGIN_USER preferences. Building headers for
 * a request reads that item back and sends it as Cookie. Requests therefore share the cookie
 * through preferences, and a request carries whatever cookie is stored when its headers are built.
 */
package com.zentera.womaiwopai.http;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * A NormalPostRequest that also carries the server's session cookie: the cookie set by a reply
 * is kept with the login state (prefs "login_user") and sent back on every later request.
 */
public class CookieNormalPostRequest extends NormalPostRequest {
    private static final String COOKIE_KEY = "cookie";

    public CookieNormalPostRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                                   Map<String, String> params) {
        super(url, listener, errorListener, params);
    }

    public CookieNormalPostRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                                   Map<String, String> params, Context context) {
        super(url, listener, errorListener, params, context);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        if (response.headers != null) {
            for (Map.Entry<String, String> header : response.headers.entrySet()) {
                // Header names are matched ignoring case; an empty value is skipped, so it never
                // overwrites a stored cookie.
                if ("Set-Cookie".equalsIgnoreCase(header.getKey()) && !TextUtils.isEmpty(header.getValue())) {
                    // Keeps only the text before the first ";", so "sid=abc; Path=/; HttpOnly" is
                    // stored as "sid=abc". Each match overwrites the stored value, so the last
                    // matching header seen wins.
                    String cookie = header.getValue().split(";")[0];
                    SharedPreferencesManager.setSharedPreferencesItemValue(SharedPreferencesManager.LOGIN_USER, COOKIE_KEY, cookie);
                }
            }
        }
        // The cookie is stored before the body is handed on for parsing.
        return super.parseNetworkResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        String cookie = SharedPreferencesManager.getSharedPreferencesItemValue(SharedPreferencesManager.LOGIN_USER, COOKIE_KEY);
        // With no stored cookie, or an empty one, no Cookie header is added.
        if (!TextUtils.isEmpty(cookie)) {
            headers.put("Cookie", cookie);
        }
        return headers;
    }
}
