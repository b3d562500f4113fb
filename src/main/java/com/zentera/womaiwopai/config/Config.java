/*
 * Holds app-wide constants and two helpers. The helpers open LoginActivity1 with a boolean
 * "args_page" extra: one from an Activity with a slide-up animation, and one from any Context by
 * starting a new task. A lookup table maps distribution-store names to numeric source codes.
 */
package com.zentera.womaiwopai.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.LoginActivity1;

import java.util.HashMap;
import java.util.Map;

/**
 * 此处为项目配置信息
 */
public class Config {

	public static final  String  IMAGE_CACHE_DIR = "/businessmanager/" ;
	
	/**
	 * A list page holds 30 items by default.
	 */
	public static final int DEFAULT_ONE_PAGE_LIST_NUMBER = 30 ;
	/**
	 * 登录-注册界面
	 * 
	 * @param activity
	 */
	public static void intentLoginActivity(Activity activity, boolean args_page) {
		Intent loginIntent = new Intent(activity, LoginActivity1.class);
		loginIntent.putExtra("args_page", args_page);
		activity.startActivity(loginIntent);
		activity.overridePendingTransition(R.anim.float_from_bottom, 0);
	}
    public static void intentLoginActivity(Context context, boolean args_page) {
        Intent loginIntent = new Intent(context, LoginActivity1.class);
        loginIntent.putExtra("args_page", args_page);
        //注意因为是在非活动上下文中开启活动，因此必须添加FLAG_ACTIVITY_NEW_TASK标志
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(loginIntent);
    }
	/**
	 * This device-type code is also sent as the "devicetype" body field by MyRequestParams and
	 * used as the "default" entry of getSouceMap.
	 */
	public static final String DEVICE_TYPE = "2";

	/**
	 * A new map is built on every call, so callers may change it freely. "default" maps to
	 * DEVICE_TYPE ("2"), and each named store maps to its own code from "10" to "19".
	 */
	public static Map<String, String> getSouceMap() {
		Map<String, String> sourceMap = new HashMap<String, String>();
		sourceMap.put("default", DEVICE_TYPE);
		sourceMap.put("腾讯应用宝", "10");
		sourceMap.put("360手机助手", "11");
		sourceMap.put("百度手机助手", "12");
		sourceMap.put("小米应用商城", "13");
		sourceMap.put("华为应用商城", "14");
		sourceMap.put("安卓市场", "15");
		sourceMap.put("豌豆荚", "16");
		sourceMap.put("步步高应用商城", "17");
		sourceMap.put("可可软件商城", "18");
		sourceMap.put("谷歌", "19");
		return sourceMap;
	}
}
