/*
 * Hands out one SSOHandler per platform from a process-wide singleton. The handler is created on
 * the first request for a platform, and later requests return that same object. It comes back
 * uninitialised, so the caller must call onCreate with the platform's config before using it.
 */
package com.obsadex.frame.socailsdk;

import android.content.Context;

import com.obsadex.frame.socailsdk.config.PlatformIssue;
import com.obsadex.frame.socailsdk.platform.SSOHandler;
import com.obsadex.frame.socailsdk.platform.wechat.WXHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方平台入口: one handler per platform, kept for the life of the app.
 */
public class SocialApi {

    private static SocialApi mApi;

    private final Map<PlatformIssue, SSOHandler> mHandlers = new HashMap<>();

    private SocialApi() {
    }

    public static synchronized SocialApi get(Context context) {
        if (mApi == null) {
            mApi = new SocialApi();
        }
        return mApi;
    }

    /**
     * Synchronized so that two threads asking for WEIXIN at the same moment get one shared
     * WXHandler, not two.
     */
    public synchronized SSOHandler getSSOHandler(PlatformIssue issue) {
        SSOHandler handler = mHandlers.get(issue);
        if (handler == null) {
            switch (issue) {
                case WEIXIN:
                    handler = new WXHandler();
                    break;
            }
            mHandlers.put(issue, handler);
        }
        return handler;
    }
}
