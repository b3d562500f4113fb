package com.obsadex.frame.utils;

import android.widget.Toast;

import com.obsadex.frame.ObsaDex;

/**
 * 吐司提示, shown with the application context so any thread-free caller can use it.
 */
public class UtilsToast {

    public static void showToast(String msg) {
        Toast.makeText(ObsaDex.getInstance().context, msg, Toast.LENGTH_SHORT).show();
    }
}
