/*
 * Lazily opens one private SharedPreferences file and offers typed reads and writes on it. The
 * file is opened with the context that ObsaDex holds at the moment of first use. Writes go through
 * apply, so they are visible in memory at once and reach disk in the background.
 */
package com.obsadex.frame.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obsadex.frame.ObsaDex;

/**
 * 本地缓存, kept in one SharedPreferences file of the app.
 */
public class UtilsCache {

    private static final String CACHE_NAME = "obsadex_cache";
    private static UtilsCache instance;
    private SharedPreferences mPreferences;

    private UtilsCache(Context context) {
        mPreferences = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * ObsaDex.context must be set before the first call. Later changes to that context are not
     * picked up, because the instance keeps the preferences it opened the first time.
     */
    public static synchronized UtilsCache getInstance() {
        if (instance == null) {
            instance = new UtilsCache(ObsaDex.getInstance().context);
        }
        return instance;
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * "" when the key was never written.
     */
    public String getString(String key) {
        return mPreferences.getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * defValue is returned whenever the key is absent.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    /**
     * 清除全部缓存
     */
    public void clear() {
        // Removes every key in the obsadex_cache file, not only the keys one caller wrote.
        mPreferences.edit().clear().apply();
    }
}
