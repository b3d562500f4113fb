/*
 * Builds a Toast from the app's own layout and centres it on screen.
 */
package com.zentera.uicomponent.conponent.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zentera.uicomponent.R;

/**
 * 统一样式的Toast：深色圆角底、白字、屏幕居中
 */
public class WmwpToast {

	public static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = new Toast(context);
		View view = View.inflate(context, R.layout.wmwp_toast, null);
		((TextView) view.findViewById(R.id.wmwp_toast_text)).setText(text);
		toast.setView(view);
		toast.setDuration(duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		// Returned without being shown, as with Toast.makeText; the caller calls show.
		return toast;
	}
}
