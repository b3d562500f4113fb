/*
 * Holds app-update details in one process-wide instance: an upgrade flag, a download URL,
 * description text, a forced marker and a version string, all filled in by callers through plain
 * setters. checkVersionUpdate reads the flag and, when it equals 1, broadcasts an ObjectEvent on
 * the default EventBus for listeners to handle. setUpgrade must run before checkVersionUpdate for
 * the event to fire, because nothing else here changes the flag.
 */
package com.zentera.womaiwopai.common.model;

import android.content.Context;

import com.zentera.womaiwopai.event.ObjectEvent;

import de.greenrobot.event.EventBus;

public class AppUpdateManager {
    private static AppUpdateManager instance;

    /**
     * Starts at -1, so a version check made before any setUpgrade call posts nothing.
     */
    private int upgrade = -1;
    private String mUrl = "";
    private String mDescriptionText = "";
    private int mForced = -1;
    private String upgradeersion;
    private Context mContext;


    public static AppUpdateManager getInstance() {
        if (instance == null) {
            instance = new AppUpdateManager();
        }
        return instance;
    }

    public String getUpgradeersion() {
        return upgradeersion;
    }

    public void setUpgradeersion(String upgradeersion) {
        this.upgradeersion = upgradeersion;
    }

    public String getDescriptionText() {
        return mDescriptionText;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getForced() {
        return mForced;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setDescriptionText(String text) {
        mDescriptionText = text;
    }

    public void setForced(int forced) {
        mForced = forced;
    }

    public int getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(int upgrade) {
        this.upgrade = upgrade;
    }

    /**
     * Keeps the application context, then posts "check_version_update_success" only when upgrade is 1. Any
     * other value, including the initial -1, posts nothing.
     */
    public void checkVersionUpdate(Context context) {
        // Stores the application context rather than the caller's, so this long-lived singleton
        // does not keep an Activity alive.
        mContext = context.getApplicationContext();
        if (upgrade == 1) {
            EventBus.getDefault().post(new ObjectEvent("check_version_update_success"));
        }
    }
}
