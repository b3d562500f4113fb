package com.zentera.womaiwopai.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.UUID;

/**
 * Device and app facts sent with every request, and the soft keyboard.
 */
public class AndroidUtils {

    /**
     * The device's ANDROID_ID; where the system has none, an id made once and kept in prefs.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
            id = prefs.getString("deviceid", "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("deviceid", id).commit();
            }
        }
        return id;
    }

    /** The app's version name, "" if the package has none. */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The phone's model name, e.g. for the login's "ua". */
    public static String getPhoneModel() {
        return android.os.Build.MODEL;
    }

    /** The Android release, e.g. "7.0". */
    public static String getVersionRelease() {
        return android.os.Build.VERSION.RELEASE;
    }

    /** Focuses the view and opens the soft keyboard on it. */
    public static void showKeyBoard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
