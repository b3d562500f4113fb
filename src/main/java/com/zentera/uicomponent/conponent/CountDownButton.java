/*
 * A button that runs a 60-second countdown on demand. While it runs, the button is disabled and
 * labelled with the seconds left, until the countdown ends or is cancelled.
 */
package com.zentera.uicomponent.conponent;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮：开始倒计时后不可点，显示剩余秒数，结束或取消后恢复原文字并可再点
 */
public class CountDownButton extends Button {

	// 倒计时总长和间隔（毫秒）
	private static final long TOTAL_TIME = 60 * 1000;
	private static final long INTERVAL = 1000;

	private CountDownTimer mTimer;
	private CharSequence mNomalText;

	public CountDownButton(Context context) {
		super(context);
	}

	public CountDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A restart cancels the running timer but keeps the label saved on the first start, so a
	 * seconds label never becomes the saved normal text.
	 */
	public void startCountDown() {
		if (mTimer != null) {
			mTimer.cancel();
		} else {
			mNomalText = getText();
		}
		setEnabled(false);
		mTimer = new CountDownTimer(TOTAL_TIME, INTERVAL) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounds up: with 59,998 ms left it shows 60s, and with 1,500 ms left it shows 2s.
				setText((millisUntilFinished + INTERVAL - 1) / INTERVAL + "s");
			}

			@Override
			public void onFinish() {
				reset();
			}
		};
		mTimer.start();
	}

	public void cancelCountDown() {
		if (mTimer != null) {
			mTimer.cancel();
			reset();
		}
	}

	private void reset() {
		// Clearing the timer makes the next start save the current label again.
		mTimer = null;
		setText(mNomalText);
		setEnabled(true);
	}
}
