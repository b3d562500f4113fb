/*
 * Collects a free-text description for a custom order. A TextWatcher copies the field's text into
 * tv_desc after every edit. The header's right button checks that the text is not empty, stores it
 * under "desc" in the "customorder" preferences and opens UploadPictureActivity. The activity also
 * registers with EventBus and closes itself when an ObjectEvent of type "user_need_list" arrives.
 */
package com.zentera.womaiwopai.common.activity.CustomOrder;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.obsadex.frame.utils.UtilsToast;
import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.BaseActivity;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.event.ObjectEvent;

import de.greenrobot.event.EventBus;

public class DescriptionActivity extends BaseActivity {
	/**
	 * Mirrors the EditText. It starts as an empty string rather than null, so the button check can
	 * call equals before the user has typed anything.
	 */
	private String tv_desc = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_description_layout);

		EventBus.getDefault().register(this);

		WmwpHeadBar descHeadBar = (WmwpHeadBar) findViewById(R.id.description_headbar);
		descHeadBar.setRightText("下一步");
		descHeadBar.setRightTextColor(getResources().getColor(R.color.color_orange_text));
		descHeadBar.setDefaultBackEvent(this);
		descHeadBar.setOnRightBtnClick(new WmwpHeadBar.IOnRightButtonClickListener() {
			@Override
			public void onRightButtonClick(View v) {
				// This is true only when the text is empty, so a description made only of spaces
				// still passes.
				if (tv_desc.equals("") && tv_desc.length() == 0) {
					UtilsToast.showToast("请多描述几个字吧");
				} else {
					SharedPreferencesManager.getSharedPreferencesItem("customorder");// 取出配置文件。
					SharedPreferencesManager.setSharedPreferencesItemValue(
							"customorder", "desc", tv_desc);

					Intent intent = new Intent(DescriptionActivity.this,
							UploadPictureActivity.class);
					startActivity(intent);
				}
			}
		});

		EditText custom_order_et = (EditText) findViewById(R.id.custom_order_et);
		custom_order_et.addTextChangedListener(new TextWatcher() {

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
				// afterTextChanged fires after every edit, including deletions, so tv_desc always
				// holds the field's current full text.
				tv_desc = s.toString();

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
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
	 * EventBus calls this on the main thread. Only the "user_need_list" event type closes this
	 * step; every other type is ignored.
	 */
	public void onEventMainThread(ObjectEvent event) {
		if (event.getEventType().equals("user_need_list")) {
			finish();
		}
	}
}
