/*
 * Builds a loading dialog from a fixed layout and theme. The Builder collects the text and the
 * cancelable flag, and create applies them.
 */
package com.zentera.uicomponent.conponent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zentera.uicomponent.R;

/**
 * 加载中对话框：转圈加一行可选的提示语
 */
public class LoadingProgressDialog extends Dialog {

	public LoadingProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String text;
		/**
		 * A back press closes the dialog unless setCancelable(false) was given.
		 */
		private boolean cancelable = true;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setText(String text) {
			this.text = text;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		/**
		 * 提示语为空时只显示转圈
		 */
		public LoadingProgressDialog create() {
			LoadingProgressDialog dialog = new LoadingProgressDialog(context, R.style.nomal_dialog);
			View layout = View.inflate(context, R.layout.dialog_loading_progress, null);
			TextView textView = (TextView) layout.findViewById(R.id.dialog_loading_text);
			if (TextUtils.isEmpty(text)) {
				textView.setVisibility(View.GONE);
			} else {
				textView.setText(text);
			}
			dialog.setContentView(layout);
			dialog.setCancelable(cancelable);
			// Touching outside never closes the dialog, whatever cancelable is set to.
			dialog.setCanceledOnTouchOutside(false);
			// Returned without being shown; the caller calls show.
			return dialog;
		}
	}
}
