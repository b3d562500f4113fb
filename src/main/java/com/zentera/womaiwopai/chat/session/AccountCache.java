package com.zentera.womaiwopai.chat.session;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * The IM account signed in in this process, and the default status bar notification config.
 */
public class AccountCache {
    private static String account;
    private static StatusBarNotificationConfig notificationConfig;

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        AccountCache.account = account;
    }

    public static StatusBarNotificationConfig getNotificationConfig() {
        if (notificationConfig == null) {
            notificationConfig = new StatusBarNotificationConfig();
        }
        return notificationConfig;
    }

    public static void clear() {
        account = null;
    }
}
