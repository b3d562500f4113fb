/*
 * Collects a price for a custom order. Every edit stores the field's text in the price field and
 * under "price" in the "customorder" preferences. The "key" extra decides what the header button
 * does: "2" returns the price to the caller through setResult and finishes, while any other value
 * opens SelectCircleActivity with key "3". onResume focuses the field, switches it to a phone
 * keypad and shows the keyboard after 500 ms. An ObjectEvent of type "user_need_list" closes the
 * screen.
 */
package com.zentera.womaiwopai.common.activity.CustomOrder;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.BaseActivity;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.event.ObjectEvent;
import com.zentera.womaiwopai.utils.AndroidUtils;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class InputPriceActivity extends BaseActivity {
	/**
	 * Stays null until the first edit, so a result returned before any typing carries a null
	 * price.
	 */
	private String price;
	private EditText variable_price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_price_layout);

		EventBus.getDefault().register(this);

		WmwpHeadBar customorder = (WmwpHeadBar) findViewById(R.id.input_price_headbar);
		customorder.setRightTextColor(getResources().getColor(R.color.color_orange_text));
		variable_price = (EditText) findViewById(R.id.variable_price);
		customorder.setDefaultBackEvent(this);
		// The caller must supply "key". If the extra is missing, equals is called on null and
		// onCreate throws.
		if (getIntent().getStringExtra("key").equals("2")) {
			customorder.setRightText("确定");
			customorder
					.setOnRightBtnClick(new WmwpHeadBar.IOnRightButtonClickListener() {
						@Override
						public void onRightButtonClick(View v) {
							Bundle b = new Bundle();
							b.putString("price", price);
							Intent mIntent = new Intent();
							mIntent.putExtras(b);
							// RESULT_OK with a "price" extra is what a caller that started this
							// screen for a result reads back.
							setResult(RESULT_OK, mIntent);
							finish();
						}
					});
		} else {
			customorder.setRightText("下一步/跳过");
			customorder
					.setOnRightBtnClick(new WmwpHeadBar.IOnRightButtonClickListener() {
						@Override
						public void onRightButtonClick(View v) {
							Intent intent = new Intent(InputPriceActivity.this,
									SelectCircleActivity.class);
							// The next step receives key "3" from this branch.
							intent.putExtra("key", "3");
							startActivity(intent);
						}
					});
		}

		variable_price.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				price = s.toString();
				// Saving on every edit keeps the stored value in step with the field, however the
				// user leaves the screen.
				SharedPreferencesManager.setSharedPreferencesItemValue(
						"customorder", "price", price);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		variable_price.requestFocus();
		variable_price.setFocusable(true);
		variable_price.setFocusableInTouchMode(true);
		variable_price.setInputType(InputType.TYPE_CLASS_PHONE);
		// The task runs once after 500 ms. Calling cancel() inside it ends the timer's background
		// thread.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				AndroidUtils.showKeyBoard(variable_price);
				timer.cancel();
			}
		}, (500));
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The same "user_need_list" event closes every step of the custom-order flow that is
	 * registered with EventBus.
	 */
	public void onEventMainThread(ObjectEvent event) {
		if (event.getEventType().equals("user_need_list")) {
			finish();
		}
	}
}
