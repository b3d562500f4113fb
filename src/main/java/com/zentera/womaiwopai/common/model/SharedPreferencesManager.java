/*
 * Static helpers that read, write and clear values in the app's private SharedPreferences, each
 * opened through the application instance from WomaiwopaiApp. Most operations come in two forms:
 * one takes a preferences file name, the other uses the fixed CACHE_NAME file. The public String
 * constants give callers fixed names to pass in. Writes use commit, which saves synchronously and
 * blocks the calling thread until the write finishes.
 */
package com.zentera.womaiwopai.common.model;

import android.app.Activity;
import android.content.SharedPreferences;

import com.zentera.womaiwopai.WomaiwopaiApp;

public class SharedPreferencesManager {
    /**
     * File used by every overload without a cacheName; the no-argument clearSharedPreferencesItem
     * wipes all keys stored there at once.
     */
    private static final String CACHE_NAME = "sharedPreferencesCacheName";

    public static final String ENTER_NO_FLOW_ACTIVITY = "enterNoFlowActivity";
    public static final String INTENT_HOME_STATE = "intent_home_state";
    public static final String IS_SHOW_FLOW_ON_DETAIL_POPUWINDOW = "isShowFlowOnDetailPopuwindow";
    public static final String IS_CLICK_FLOW_TIPS = "isClickOkFlowTips";
    public static final String ENTER_SPLASH = "enterSplash";
    public static final String APP_INIT = "app_init";
    public static final String CACHE_UNREAD_NUM = "cacheUnreadNum";
    public static final String CHANNEL_SIZE = "channel_size";
    public static final String CHANNEL_NAME = "channel_name";
    public static final String CHANNEL_ID = "channel_id";
    public static final String BROAD_CAST_RECEIVER_ONLY = "broadCast";
    public static final String NEW_USER_PACKET = "newUserPacket";
    public static final String LOGIN_USER = "login_user";
    public static final String INSTALL_TIME = "install_time";
    public static final String CATEGORY_FENLEI = "category_fenlei";
    public static final String CHANNEL_POSITION = "channel_position";
    public static final String PUSH_DATA = "push_data";


    /**
     * Removes every key in the named file, not a single item, although the name suggests one.
     */
    public static void clearSharedPreferencesItem(String cacheName) {
        SharedPreferences mySharedPreferences = WomaiwopaiApp.getApp().getSharedPreferences(cacheName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.clear();
        editor.commit(); // 提交数据
    }

    public static void clearSharedPreferencesItem() {
        SharedPreferences mySharedPreferences = WomaiwopaiApp.getApp().getSharedPreferences(CACHE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.clear();
        editor.commit(); // 提交数据
    }

    /**
     * Returns the SharedPreferences object itself so callers can read other types or edit it
     * directly.
     */
    public static SharedPreferences getSharedPreferencesItem(String cacheName) {
        SharedPreferences mySharedPreferences = WomaiwopaiApp.getApp().getSharedPreferences(cacheName, Activity.MODE_PRIVATE);
        return mySharedPreferences;
    }

    /**
     * Returns defValue when the key is missing; a key stored as a String instead makes getBoolean
     * throw ClassCastException.
     */
    public static boolean getSharedPreferencesItemValue(String cacheName, String itemName, boolean defValue) {
        SharedPreferences mySharedPreferences = WomaiwopaiApp.getApp().getSharedPreferences(cacheName, Activity.MODE_PRIVATE);
        boolean itemValue = mySharedPreferences.getBoolean(itemName, defValue);
        return itemValue;
    }

    public static boolean getSharedPreferencesItemValue(String itemName, boolean defValue) {
        SharedPreferences mySharedPreferences = WomaiwopaiApp.getApp().getSharedPreferences(CACHE_NAME, Activity.MODE_PRIVATE);
        boolean itemValue = mySharedPreferences.getBoolean(itemName, defValue);
        return itemValue;
    }

    /**
     * Missing keys read as "" rather than null, so callers cannot tell an absent key from one
     * stored as an empty string.
     */
    public static String getSharedPreferencesItemValue(String cacheName, String itemName) {
        SharedPreferences mySharedPreferences = WomaiwopaiApp.getApp().getSharedPreferences(cacheName, Activity.MODE_PRIVATE);
        String itemValue = mySharedPreferences.getString(itemName, "");
        return itemValue;
    }

    public static String getSharedPreferencesItemValue(String itemName) {
        SharedPreferences mySharedPreferences = WomaiwopaiApp.getApp().getSharedPreferences(CACHE_NAME, Activity.MODE_PRIVATE);
        String itemValue = mySharedPreferences.getString(itemName, "");
        return itemValue;
    }

    /**
     * Each call opens its own editor and commits one key, so writing several keys this way costs
     * one synchronous disk write per key.
     */
    public static void setSharedPreferencesItemValue(String cacheName, String itemName, boolean value) {
        SharedPreferences mySharedPreferences = WomaiwopaiApp.getApp().getSharedPreferences(cacheName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean(itemName, value);
        editor.commit(); // 提交数据
    }

    public static void setSharedPreferencesItemValue(String itemName, boolean value) {
        SharedPreferences mySharedPreferences = WomaiwopaiApp.getApp().getSharedPreferences(CACHE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean(itemName, value);
        editor.commit(); // 提交数据
    }

    /**
     * A null value passed to putString removes the key on commit, so a later read returns "".
     */
    public static void setSharedPreferencesItemValue(String cacheName, String itemName, String value) {
        SharedPreferences mySharedPreferences = WomaiwopaiApp.getApp().getSharedPreferences(cacheName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(itemName, value);
        editor.commit(); // 提交数据
    }

    public static void setSharedPreferencesItemValue(String itemName, String value) {
        SharedPreferences mySharedPreferences = WomaiwopaiApp.getApp().getSharedPreferences(CACHE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(itemName, value);
        editor.commit(); // 提交数据
    }
}
