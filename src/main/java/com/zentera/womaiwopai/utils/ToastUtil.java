/*
 * Shows a short-duration Toast with the given text in one call.
 */
package com.zentera.womaiwopai.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }
}
