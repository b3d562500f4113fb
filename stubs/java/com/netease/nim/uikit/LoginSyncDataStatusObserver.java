package com.netease.nim.uikit;

/**
 * Stand-in for the NetEase NIM UIKit's watcher of the data sync that follows a sign-in. The
 * in-memory IM service has no data to sync, so there is no sync state to clear at logout.
 */
public class LoginSyncDataStatusObserver {

    private static final LoginSyncDataStatusObserver INSTANCE = new LoginSyncDataStatusObserver();

    public static LoginSyncDataStatusObserver getInstance() {
        return INSTANCE;
    }

    public void reset() {
    }
}
