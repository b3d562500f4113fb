/*
 * Stores the IM account and token as strings in the private "nim_user" preferences file, read and
 * written synchronously through the application instance.
 */
package com.zentera.womaiwopai.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentera.womaiwopai.WomaiwopaiApp;

/**
 * The IM (NIM) account and token of the signed-in user, kept in their own prefs file.
 */
public class Preferences {
    /**
     * Keys inside the "nim_user" file.
     */
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static String getUserAccount() {
        return getString(KEY_USER_ACCOUNT);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    public static String getUserToken() {
        return getString(KEY_USER_TOKEN);
    }

    /** Forgets the stored IM account and token. */
    public static void clearSharedPreferencesItem() {
        // clear() removes every key in the "nim_user" file, including the notification_toggle read
        // by UserPreferences, which then falls back to true.
        getSharedPreferences().edit().clear().commit();
    }

    private static void saveString(String key, String value) {
        // commit() writes synchronously and blocks the calling thread until the file is written.
        getSharedPreferences().edit().putString(key, value).commit();
    }

    private static String getString(String key) {
        // Returns null when nothing has been saved under the key.
        return getSharedPreferences().getString(key, null);
    }

    private static SharedPreferences getSharedPreferences() {
        // Depends on WomaiwopaiApp.getApp(), so it cannot be used before the application's
        // onCreate.
        return WomaiwopaiApp.getApp().getSharedPreferences("nim_user", Context.MODE_PRIVATE);
    }
}
