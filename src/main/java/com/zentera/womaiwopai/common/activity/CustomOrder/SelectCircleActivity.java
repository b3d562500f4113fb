/*
 * Final step of the custom goods request: loads the circle list, lets the user tick one circle,
 * and on submit posts a request built from the saved description and price plus the shared
 * uploaded-picture list. On success it clears the saved form and pictures, opens the user's
 * request list and closes; on failure it only shows a toast. It also closes when the
 * "user_need_list" event arrives.
 */
package com.zentera.womaiwopai.common.activity.CustomOrder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.obsadex.frame.utils.UtilsToast;
import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.WomaiwopaiApp;
import com.zentera.womaiwopai.common.activity.BaseActivity;
import com.zentera.womaiwopai.common.activity.UserNeedListActivity;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.common.proxy.FindGoodProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.event.ObjectEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定制找货最后一步: 选择圈子, 连同"customorder"配置里的描述、价格和已选图片提交需求单,
 * 成功后清空这些内容并进入我的需求单.
 */
public class SelectCircleActivity extends BaseActivity {
	/**
	 * circles holds the server's raw maps, and their positions match the rows of the list adapter.
	 */
	private FindGoodProxy findGoodProxy;
	private ListView circleList;
	private List<Map<String, Object>> circles = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_circle_layout);

		// Unregistered in BaseActivity.onDestroy.
		EventBus.getDefault().register(this);

		WmwpHeadBar headBar = (WmwpHeadBar) findViewById(R.id.select_circle_headbar);
		headBar.setRightText("提交");
		headBar.setRightTextColor(getResources().getColor(R.color.color_orange_text));
		headBar.setDefaultBackEvent(this);
		headBar.setOnRightBtnClick(new WmwpHeadBar.IOnRightButtonClickListener() {
			@Override
			public void onRightButtonClick(View v) {
				// In single-choice mode, this returns INVALID_POSITION until a row has been
				// checked.
				int position = circleList.getCheckedItemPosition();
				if (position == ListView.INVALID_POSITION) {
					UtilsToast.showToast("请选择圈子");
				} else {
					// The circle's "id" value is sent as its string form.
					submit(String.valueOf(circles.get(position).get("id")));
				}
			}
		});

		// Assigned after the click listener is set, which is fine because the listener only runs
		// on a later tap.
		circleList = (ListView) findViewById(R.id.select_circle_list);
		circleList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		findGoodProxy = new FindGoodProxy(getProxyCallbackHandler(), this);
		// The result comes back through onResponse with the FInd_GOOD_PROXY action.
		findGoodProxy.getCircleList();
	}

	private void submit(String tagid) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Both values come from the "customorder" preferences written by the earlier steps.
		params.put("content", SharedPreferencesManager.getSharedPreferencesItemValue("customorder", "desc"));
		params.put("expprice", SharedPreferencesManager.getSharedPreferencesItemValue("customorder", "price"));
		params.put("tagid", tagid);
		// The live shared list is put into the params and serialized by Gson when the JSON is
		// built below.
		params.put("pics", WomaiwopaiApp.getApp().getUrlList());
		showLoading();
		findGoodProxy.SubmitFindGoodMethod(new Gson().toJson(params));
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);
		if (FindGoodProxy.FInd_GOOD_PROXY.equals(entity.getAction())) {
			// Replaces the list with the server data, whose positions then line up with the
			// adapter rows built below.
			circles = (List<Map<String, Object>>) entity.getData();
			List<String> names = new ArrayList<String>();
			for (Map<String, Object> circle : circles) {
				names.add(String.valueOf(circle.get("name")));
			}
			// Names are taken in order from circles, so a checked position indexes straight back
			// into circles.
			circleList.setAdapter(new ArrayAdapter<String>(this, R.layout.select_circle_item, names));
		} else if (FindGoodProxy.SUBMIT_FORM.equals(entity.getAction())) {
			dismissLoading();
			// 服务器返回的code不是100时代理也按0回调, 但不带提示语
			if (entity.getErrorCode() == 0 && entity.getData() != null) {
				// The data returned on success is the message text shown to the user.
				UtilsToast.showToast(String.valueOf(entity.getData()));
				// The saved form and the shared pictures are cleared only after success, so after
				// a failure the user can retry with the same content.
				SharedPreferencesManager.clearSharedPreferencesItem("customorder");
				WomaiwopaiApp.getApp().getUrlList().clear();
				startActivity(new Intent(this, UserNeedListActivity.class));
				finish();
			} else {
				UtilsToast.showToast("提交失败，请重试");
			}
		}
	}

	/**
	 * 与定制找货的其他步骤一起关闭.
	 */
	public void onEventMainThread(ObjectEvent event) {
		// Fires for every screen of the flow still registered, closing them together.
		if (event.getEventType().equals("user_need_list")) {
			finish();
		}
	}
}
