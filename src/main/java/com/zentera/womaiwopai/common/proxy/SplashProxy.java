/*
 * Runs the startup requests: a device boot report, app init settings, channel list and selection,
 * and the channel advert. appInitBoot posts device details, adding install details while the
 * "isFirstEnter" cache flag is unset or true and version details when isToday finds a new calendar
 * day; isToday keeps the last run time in a private SharedPreferences file through the sp and
 * editor fields and must run before saveMsg, which writes through editor. appInit copies the
 * fields it finds in the server reply into update, guide and URL-list holders and then reports
 * REQ_APP_INIT through the inherited callback. The channel and advert requests answer through the
 * small interfaces at the end instead, and their error listeners send nothing.
 */
package com.zentera.womaiwopai.common.proxy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.obsadex.frame.utils.SysoutUtils;
import com.obsadex.frame.utils.UtilsCache;
import com.obsadex.frame.utils.UtilsNet;
import com.zentera.womaiwopai.common.model.AppUpdateManager;
import com.zentera.womaiwopai.common.model.GuideAndAdvertisement;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.config.HttpConfig;
import com.zentera.womaiwopai.http.AppHttpSingleton;
import com.zentera.womaiwopai.http.NormalPostRequest;
import com.zentera.womaiwopai.mvp.model.ChannelModel;
import com.zentera.womaiwopai.utils.AndroidUtils;
import com.zentera.womaiwopai.utils.SceenMannage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashProxy extends BaseProxy {

	public static final String REQ_APP_INIT = "req_app_init";
	public static final String GET_CHANNEL_LIST = "get_channel_list";
	private Context mContext;
	/**
	 * Set by isToday on each call; saveMsg writes through editor, so it only works after isToday
	 * has run.
	 */
	SharedPreferences sp;
	SharedPreferences.Editor editor;

	/**
	 * This form leaves mContext null, while each request method here passes mContext to
	 * AppHttpSingleton.getInstance.
	 */
	public SplashProxy(Handler handler) {
		super(handler);

	}

	public SplashProxy(Handler handler, Context context) {
		super(handler, context);
		mContext = context;
	}

	public void appInitBoot(){
		final ProxyEntity entity = new ProxyEntity();
		Map<String, String> params = new HashMap<String, String>();
		// The flag defaults to true when it was never stored, and it is only read here, so install
		// details go out on every boot until other code stores false.
		boolean isFirstEnter = UtilsCache.getInstance().getBoolean("isFirstEnter",true);//判断是否是第一次启动该app
		if(isFirstEnter){
			params.put("distributionchannels","2");
			params.put("imei",UtilsCache.getInstance().getString("imei"));
			params.put("brand", Build.BRAND);
			params.put("model", Build.MODEL);
			params.put("resolutionwidth", ""+ SceenMannage.getScreenWidth(mContext));
			params.put("resolutionhigth", ""+SceenMannage.getScreenHeight(mContext));
			params.put("inappid", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
			params.put("system","2");
		}
		// isToday also stores the current time as a side effect, so it runs on every boot even
		// when the first-enter branch is skipped.
		if(isToday()){
			//表示是新的一天那么向设备上报手机系统版本和APP版本
			params.put("systemversion",Build.VERSION.RELEASE);
			params.put("appversion", AndroidUtils.getAppVersion(mContext));
		}
		// These fields go with every boot report: a fixed platform tag, network type, IP string
		// and the current time in epoch milliseconds.
		params.put("platform","2");
		params.put("network",""+UtilsNet.getNetworkType());
		params.put("ipaddress", UtilsNet.getIpAddressString());
		params.put("timestamp",""+System.currentTimeMillis());
		NormalPostRequest request = new NormalPostRequest("http://mall.example/statis/device/boot",
				new Response.Listener<JSONObject>() {
					// The reply is only logged; no entity is sent, so callers get no result from
					// this request.
					@Override
					public void onResponse(JSONObject response) {
						try {
							SysoutUtils.out("device-boot----------"+response.getInt("code"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, params);
		AppHttpSingleton.getInstance(mContext).addToRequestQueue(request);
	}

	/**
	 * 得到频道数据列表
	 *@param mCallBack
	 */
	public void getChannelList(final RequstChannelListCallBack mCallBack) {
		Map<String, String> params = new HashMap<String, String>();
		NormalPostRequest request = new NormalPostRequest(
				"http://mall.example/start/channel", new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject response) {
						// Gson maps the whole response, code included, onto ChannelModel, and the
						// callback gets it whatever the code is.
						Gson gson = new Gson();
						ChannelModel  channelModer = gson.fromJson(response.toString(),ChannelModel.class);
						SysoutUtils.out("get-channel-------"+channelModer.getmCode());
						mCallBack.requestUserCenterInfo(channelModer);
					}
				}, new Response.ErrorListener() {
			// Network failures are swallowed, so mCallBack is never called in that case.
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}, params);
		AppHttpSingleton.getInstance(mContext).addToRequestQueue(request);
	}

	/**
	 * 提交选中的频道
	 */
	public void getSelectChannelList(String channelId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("channelid",channelId);
		// Only reports the chosen channel id; both listeners just log.
		NormalPostRequest request = new NormalPostRequest(
				"http://mall.example/start/selectChannel", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				SysoutUtils.out("onResponse");
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				SysoutUtils.out("onResponse");
			}
		}, params);
		AppHttpSingleton.getInstance(mContext).addToRequestQueue(request);
	}
	//频道广告页面
	public void getAdvertImageMessage(String channelid,final RequstAdvertImageCallBack  mCallBack) {
		final ProxyEntity entity = new ProxyEntity();
		Map<String, String> params = new HashMap<String, String>();
		params.put("channelid",channelid);
		NormalPostRequest request = new NormalPostRequest(
				"http://mall.example/start/advert", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					JSONObject object=response.getJSONObject("value");
					// Missing or JSON-null fields fall back to 0 and empty strings, but a missing
					// "value" object throws and mCallBack is not called.
					int isshow = object.isNull("isshow")?0:object.getInt("isshow");
					String pic = object.isNull("pic")?"":object.getString("pic");
					String url = object.isNull("url")?"":object.getString("url");
					mCallBack.requestAdvertImage(isshow,pic,url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}, params);
		AppHttpSingleton.getInstance(mContext).addToRequestQueue(request);
	}



	/**
	 * Unlike appInitBoot, these fields are added only when non-empty, so the server may receive
	 * just "x".
	 */
	public void appInit() {
		final ProxyEntity entity = new ProxyEntity();
		Map<String, String> params = new HashMap<String, String>();
		params.put("x", "3");
		String token = SharedPreferencesManager.getSharedPreferencesItemValue(
				"push_data", "token");
		if (!TextUtils.isEmpty(token)) {
			params.put("token", token);
		}
		if (!TextUtils.isEmpty(AndroidUtils.getPhoneModel())) {
			params.put("ua", AndroidUtils.getPhoneModel());
		}
		if (!TextUtils.isEmpty(AndroidUtils.getVersionRelease())) {
			params.put("sysversion", AndroidUtils.getVersionRelease());
		}
		NormalPostRequest request = new NormalPostRequest("http://mall.example/start/init",
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
						SysoutUtils.out("start-init----------"+response.getInt("code"));
							// Each key below is applied only if present; an absent list key keeps
							// whatever HttpConfig list was there before, while a present one
							// replaces it with a new list.
							if (response.getInt("code") == 100) {

								JSONObject jsonObject = response.getJSONObject("value");

								if(jsonObject.has("upgradeurl")){
									AppUpdateManager.getInstance().setUrl(jsonObject.getString("upgradeurl"));
								}
								if(jsonObject.has("upgradecontent")){
									AppUpdateManager.getInstance().setDescriptionText(jsonObject.getString("upgradecontent"));
								}
								if(jsonObject.has("upgradeforced")){
									// A non-integer "upgradeforced" or other mistyped value
									// throws; the fields already applied stay set, setInit is
									// skipped and the failure branch reports the error.
									AppUpdateManager.getInstance().setForced(jsonObject.getInt("upgradeforced"));
								}
								if(jsonObject.has("upgradeversion")){
									String upgradeversion =  jsonObject.getString("upgradeversion");
									AppUpdateManager.getInstance().setUpgradeersion(upgradeversion);
								}
								if(jsonObject.has("upgrade")){
									AppUpdateManager.getInstance().setUpgrade(jsonObject.getInt("upgrade"));
								}
								if(jsonObject.has("invite")){
									GuideAndAdvertisement.getInstance().setInvite(jsonObject.getInt("invite"));
								}
								if(jsonObject.has("addrversion")){
									GuideAndAdvertisement.getInstance().setAddrversion(jsonObject.getInt("addrversion"));
								}
								if(jsonObject.has("indexbar")){//存储分类栏入口
									SharedPreferencesManager.setSharedPreferencesItemValue("category_fenlei","category_fenlei",jsonObject.getString("indexbar"));
								}
								if(jsonObject.has("securityurls")){
									JSONArray jsonArray=jsonObject.getJSONArray("securityurls");
									HttpConfig.securityUrls=new ArrayList<String>();
									for(int i=0;i<jsonArray.length();i++){
										HttpConfig.securityUrls.add(jsonArray.getString(i));
									}
								}
								if(jsonObject.has("share")){
									JSONArray jsonArray=jsonObject.getJSONArray("share");
									HttpConfig.shareUrls=new ArrayList<String>();
									for(int i=0;i<jsonArray.length();i++){
										HttpConfig.shareUrls.add(jsonArray.getString(i));
									}
								}
								if(jsonObject.has("notitle")){
									JSONArray jsonArray=jsonObject.getJSONArray("notitle");
									HttpConfig.notitleUrls=new ArrayList<String>();
									for(int i=0;i<jsonArray.length();i++){
										HttpConfig.notitleUrls.add(jsonArray.getString(i));
									}
								}
								if(jsonObject.has("norefresh")){
									JSONArray jsonArray=jsonObject.getJSONArray("norefresh");
									HttpConfig.norefreshUrls=new ArrayList<String>();
									for(int i=0;i<jsonArray.length();i++){
										HttpConfig.norefreshUrls.add(jsonArray.getString(i));
									}
								}
								// Marked initialised only after every present field has been
								// applied without an exception.
								GuideAndAdvertisement.getInstance().setInit(true);
								entity.setErrorCode(0);
								entity.setData("成功");
								entity.setAction(REQ_APP_INIT);
								callback(entity);
							} else {
								entity.setErrorCode(10);
								entity.setData("请求失败，请检查网络");
								entity.setAction(REQ_APP_INIT);
								callback(entity);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							entity.setErrorCode(10);
							entity.setData("请求失败，请检查网络");
							entity.setAction(REQ_APP_INIT);
							callback(entity);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("TAG", error.getMessage(), error);
				entity.setErrorCode(10);
				entity.setAction(REQ_APP_INIT);
				entity.setData("请求失败，请检查网络");
				callback(entity);
			}
		}, params);
		AppHttpSingleton.getInstance(mContext).addToRequestQueue(request);

	}
	/**
	 * 与上次记录的时间比较，并记录当前时间
	 */

	private boolean isToday() {
		sp = mContext.getSharedPreferences("isToday", Context.MODE_PRIVATE);
		editor = sp.edit();
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		int year, month, date, minute;
		year = t.year;
		month = t.month;
		date = t.monthDay;
		minute = t.minute;
		// -1 marks a value never stored, which sends the method down the first-run branch.
		int oldminute = sp.getInt("minute", -1);
		int oldyear = sp.getInt("year", -1);
		int oldmonth = sp.getInt("month", -1);
		int olddate = sp.getInt("date", -1);
		boolean isToday = false;
		// Saving here does not affect the comparison, because the old values were already read
		// above; from now on later calls compare against this call's time.
		saveMsg();
		if (oldminute != -1 && oldyear != -1 && oldmonth != -1 && olddate != -1) {
			System.out.println("timeM" + t.minute);
			// Checks go year, then month, then day; the first one that is larger now gives true,
			// and the stored minute never decides the result.
			if (oldyear < year) {
				System.out.println("month" + month);
				isToday = true;
			} else if (oldmonth < month) {
				isToday = true;
			} else if (olddate < date) {
				isToday = true;
			}

		} else {
			return true;
		}
		return isToday;

	}

	/**
	 * Reads the clock again and commits year, month, day of month and minute synchronously through
	 * the editor that isToday opened.
	 */
	private void saveMsg() {
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		int year, month, date, minute;
		year = t.year;
		month = t.month;
		date = t.monthDay;
		minute = t.minute;


		editor.putInt("year", year);
		editor.putInt("month", month);
		editor.putInt("date", date);
		editor.putInt("minute", minute);
		editor.commit();


	}
	/**
	 * Receives the advert fields after defaults are applied; isshow is 0 when the server omits it.
	 */
	public interface  RequstAdvertImageCallBack{
		 public  void requestAdvertImage(int isshow,String pic,String url);
	}
	/**
	 * Receives the channel model parsed by getChannelList, on a successful HTTP reply only.
	 */
	public interface  RequstChannelListCallBack{
		public  void requestUserCenterInfo(ChannelModel mChannelModel);
	}
}
