/*
 * Holds an API root URL and small holder classes. PublicParams gathers the user key, device id, a
 * formatted User-Agent, the source code and the app version when it is instantiated. Each of the
 * other four classes carries a single endpoint path for the goods detail screen.
 */
package com.zentera.womaiwopai.config;

import android.os.Build;

import com.zentera.womaiwopai.WomaiwopaiApp;
import com.zentera.womaiwopai.common.model.User;
import com.zentera.womaiwopai.utils.AndroidUtils;

public class ApiConfig {

	public static final String API_URL = "http://api.example";

	public static class PublicParams {

		/**
		 * These field initialisers run when each PublicParams is constructed. An instance keeps
		 * the uk and other values from that moment, so a change such as a new login needs a new
		 * instance.
		 */
		public String uk = User.getInstance().getUk();

		public String deviceid = AndroidUtils.getDeviceId(WomaiwopaiApp.getApp());

		/**
		 * This produces "示例应用/<app version> (Linux; Android <release>; <manufacturer> Build/<build
		 * id>)".
		 */
		public String User_Agent = String.format("%s/%s (Linux; Android %s; %s Build/%s)", "示例应用",
				AndroidUtils.getAppVersion(WomaiwopaiApp.getApp()), android.os.Build.VERSION.RELEASE,
				Build.MANUFACTURER, Build.ID); // 获取手机设备信息;

		public String source = HttpConfig.SOURCE;

		public String version = AndroidUtils.getAppVersion(WomaiwopaiApp.getApp());

	}

	/**
	 * 商品详情
	 */
	public static class GoodsDetailParams {

		public String path = "/itema/detail";

	}

	/**
	 * 商品详情收藏
	 */
	public static class GoodsDetailCollectionParams {

		public String path = "/mark/saleList";

	}

	/**
	 * 商品详情相关推荐
	 */
	public static class GoodsDetailRecomendParams {
		public String path = "/msale/relateSales";

	}

	/**
	 * 商品详情底部出价区域
	 */
	public static class GoodsDetailBottomButtonParams {
		/**
		 * This path is the same value as HttpConfig.GET_BID_AREA.
		 */
		public String path = "/bid/getbidarea";
	}

}
