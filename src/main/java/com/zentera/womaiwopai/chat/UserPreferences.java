package com.zentera.womaiwopai.chat;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.zentera.womaiwopai.WomaiwopaiApp;

/**
 * The user's IM notification settings: whether notifications are on, and the status bar
 * notification config once one has been set.
 */
public class UserPreferences {
    private static StatusBarNotificationConfig statusConfig;

    /** Notifications are on unless the user turned them off. */
    public static boolean getNotificationToggle() {
        return WomaiwopaiApp.getApp().getSharedPreferences("nim_user", Context.MODE_PRIVATE)
                .getBoolean("notification_toggle", true);
    }

    /** The status bar config set before, or null. */
    public static StatusBarNotificationConfig getStatusConfig() {
        return statusConfig;
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        statusConfig = config;
    }
}
