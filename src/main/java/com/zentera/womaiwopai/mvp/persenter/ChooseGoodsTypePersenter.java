package com.zentera.womaiwopai.mvp.persenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obsadex.frame.net.Request;
import com.obsadex.frame.utils.UtilsToast;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.chat.session.SessionHelper;
import com.zentera.womaiwopai.common.activity.GoodsWebViewActivity;
import com.zentera.womaiwopai.common.activity.detail.GoodsDetailActivity;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.config.Config;
import com.zentera.womaiwopai.config.MyRequestParams;
import com.zentera.womaiwopai.mvp.iview.ChooseGoodsTypeIview;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChooseGoodsTypePersenter extends Request {

    /**
     * Receives the goods-type lookup result. It is set only by the constructor.
     */
    ChooseGoodsTypeIview mView;

    public ChooseGoodsTypePersenter( ChooseGoodsTypeIview view){
        mView = view;
	
    }

	/**
	 * 客服系统独有的一些url跳转
	 * @param url url
	 * @param activity activity
	 * @return 是否为自定义链接
	 */
	public static boolean intentCustomLink(String url, final Activity activity){
		boolean isIntent = false;
		//客服本地链接，形如 secooart://advice?...&employeeid=...&content=...
		if (url.contains("secooart://")) {
			isIntent = true;
			if (url.contains("secooart://advice")){
				// Login is judged by non-empty "uk" and "rsakey" values in the "login_user"
				// preferences. If either is missing, the user is sent to the login screen.
				SharedPreferences user = SharedPreferencesManager.getSharedPreferencesItem("login_user");
				String uk = user.getString("uk", "");
				String rsakey = user.getString("rsakey", "");
				if (TextUtils.isEmpty(uk)||TextUtils.isEmpty(rsakey)){
					Config.intentLoginActivity(activity, false);
				}else {
					// The link must contain "&content=". For
					// "...&employeeid=12&content=hi%20there", url1 is "&content=hi%20there", which
					// decodes to "&content=hi there". The text after the first "=" then gives "hi
					// there".
					String url1 = url.substring(url.lastIndexOf("&content="), url.length());
					try {
						final String urlStr = URLDecoder.decode(url1, "UTF-8");
						// The id runs from the last "employeeid=" to the last raw "&", which is
						// the one before "content". So "employeeid=12" splits into "12". An "&"
						// inside the content is still encoded at this point, so it does not move
						// that boundary.
						final String employeeid = url.substring(url.lastIndexOf("employeeid="),url.lastIndexOf("&"));
						final String[] employeeids = employeeid.split("=");
						final String content = urlStr.substring(urlStr.indexOf("=") + 1);
						connectService(employeeids[1],content, activity);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return isIntent;
	}
	/**
	 * 接入客服用到的连接  只有富文本的
	 */
	private static void connectService(String emplyeeid, final String content, final Activity activity){
		// Unlike the chat presenter, this path has no view: every outcome acts on the activity
		// directly.
		final RequestParams params = MyRequestParams.getPublicParams("http://auction.shop.example/imease/service");
		params.addBodyParameter("employeeid",emplyeeid);
		x.http().get(params, new Callback.CacheCallback<String>() {

			@Override
			public boolean onCache(String result) {
				return false;
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getInt("code") == 103) {
						Config.intentLoginActivity(activity, false);
					} else {

						JSONObject jsonObject1 = jsonObject.getJSONObject("value");
						final String accid = jsonObject1.getString("accid");
						final String ope = jsonObject1.getString("ope");
						// A P2P session with the prefilled text message opens only when ope is
						// "0". Any other ope value leaves the screen unchanged.
						if ("0".equals(ope)){//接入客服会话并带上消息内容
							final IMMessage textMessage = MessageBuilder.createTextMessage(accid, SessionTypeEnum.P2P, content);
							SessionHelper.startP2PSession(activity, accid, textMessage);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A network error shows a toast.
				UtilsToast.showToast(activity.getResources().getString(R.string.im_tip_is_available));
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * 判断商品的类型 进入不同的activity
	 * */
    public static void intentGooodsType(final String url, final Activity activity){
		final long time1= System.currentTimeMillis();
		// A consumed custom link skips the goods-type lookup entirely.
		boolean isIntent = intentCustomLink(url,activity);
		if (!isIntent) {
			final ChooseGoodsTypePersenter persenter= new ChooseGoodsTypePersenter(new ChooseGoodsTypeIview() {
				@Override
				public void returnChooseGoodsType(int goodsType, String saleid) {
					// Types 4 and 5 open the native detail screen. Every other value, including -1
					// from a failed lookup, opens the URL in the web view.
					if (goodsType==4||goodsType==5){
						long time2 = System.currentTimeMillis();
						// The "isLastActivity" flag, which defaults to true, decides between
						// starting a new GoodsDetailActivity and reusing the current one. In the
						// false case the caller must itself be a GoodsDetailActivity, because it
						// is cast.
						boolean isLastActivity = SharedPreferencesManager.getSharedPreferencesItemValue("isLastActivity", "key", true);
						if (isLastActivity) {
							Intent intent = new Intent(activity, GoodsDetailActivity.class);
							intent.putExtra("saleid", saleid);
							activity.startActivity(intent);
						} else {
							// The new saleid is delivered straight to the current
							// GoodsDetailActivity's onNewIntent, without starting anything.
							Intent intent = new Intent();
							intent.putExtra("saleid", saleid);
							((GoodsDetailActivity) activity).onNewIntent(intent);//交给GoodsDetailActivity的onNewIntent处理新的saleid
						}
					}else {
						Intent it=new Intent(activity,GoodsWebViewActivity.class);
						it.putExtra("value",url);
						activity.startActivity(it);
					}
				}
			});
			// Because activity is an Activity, the Activity overload of goodsTypeChoose is chosen.
			// It runs intentCustomLink again, which returns false again for this URL, so the
			// lookup proceeds.
			persenter.goodsTypeChoose(url,activity);//判断是否是拍卖品
		}
	}

	/**
	 *
	 * 判断商品的类型 进入不同的activity
	 * @param url 商品链接
	 * @param enterActivityType 启动来源标记
	 * @param activity 当前activity
	 */
	public static void intentGooodsType(final String url, final String enterActivityType, final Activity activity){
		// Same routing as the two-argument overload, but it forwards enterActivityType under the
		// key "enterActivityType" to the detail screen.
		final long time1= System.currentTimeMillis();
		boolean isIntent = intentCustomLink(url,activity);
		if (!isIntent) {
			final ChooseGoodsTypePersenter persenter = new ChooseGoodsTypePersenter(new ChooseGoodsTypeIview() {
				@Override
				public void returnChooseGoodsType(int goodsType, String saleid) {
					if (goodsType == 4 || goodsType == 5) {
						long time2= System.currentTimeMillis();
						boolean isLastActivity = SharedPreferencesManager.getSharedPreferencesItemValue("isLastActivity", "key", true);
						if (isLastActivity) {
							Intent intent = new Intent(activity, GoodsDetailActivity.class);
							intent.putExtra("saleid", saleid);
							intent.putExtra("enterActivityType", enterActivityType);
							activity.startActivity(intent);
						} else {
							Intent intent = new Intent();
							intent.putExtra("saleid", saleid);
							intent.putExtra("enterActivityType", enterActivityType);
							((GoodsDetailActivity) activity).onNewIntent(intent);//交给GoodsDetailActivity的onNewIntent处理新的saleid
						}
					}else {
						Intent it=new Intent(activity,GoodsWebViewActivity.class);
						it.putExtra("value",url);
						// The web view receives the same tag under a different key,
						// "isEnterFootChild".
						it.putExtra("isEnterFootChild", enterActivityType);
						activity.startActivity(it);
					}
				}
			});
			persenter.goodsTypeChoose(url, activity);//判断是否是拍卖品
		}
	}

	/**
	 * For callers holding only a Context. There is no custom-link check, and the detail screen is
	 * never reused. Each launch sets FLAG_ACTIVITY_NEW_TASK because a non-Activity context cannot
	 * start an activity without it. Fixed tags mark the entry as coming from chat.
	 */
	public static void intentGooodsType(final String url, final Context context){
		final ChooseGoodsTypePersenter persenter= new ChooseGoodsTypePersenter(new ChooseGoodsTypeIview() {
			@Override
			public void returnChooseGoodsType(int goodsType, String saleid) {
				if (goodsType==4||goodsType==5){
					Intent intent = new Intent(context, GoodsDetailActivity.class);
					intent.putExtra("saleid", saleid);
					intent.putExtra("enterActivityType", "chatEnterActivity");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}else {
					Intent it=new Intent(context,GoodsWebViewActivity.class);
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					it.putExtra("value",url);
					it.putExtra("enterActivityType", "chatEnterGoodsWebViewActivity");
					context.startActivity(it);
				}
			}
		});
		persenter.goodsTypeChoose(url,context);//判断是否是拍卖品
	}

	/**
	 * Opens a known saleid without a type lookup. On the reuse path, any exception, such as a
	 * failed cast when context is not a GoodsDetailActivity, is swallowed, and nothing opens.
	 */
	public static void intentGoodsDetailActivity(String saleid,Context context){
		long time2= System.currentTimeMillis();
		boolean isLastActivity = SharedPreferencesManager.getSharedPreferencesItemValue("isLastActivity", "key", true);
		if (isLastActivity) {
			Intent intent = new Intent(context, GoodsDetailActivity.class);
			intent.putExtra("saleid", saleid);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			try {
				Intent intent = new Intent();
				intent.putExtra("saleid", saleid);
				((GoodsDetailActivity) context).onNewIntent(intent);//交给GoodsDetailActivity的onNewIntent处理新的saleid
			}catch (Exception e){

			}
		}
	}

	/**
	 * 判断商品的类型
     */
	public void goodsTypeChoose(final String url, final Context context){
		// Only "/item/" URLs need a server lookup; anything else goes straight to the web view.
		if (url.contains("/item/")) {
			String PRAMS = url.substring(url.lastIndexOf("/"));
			// Takes the last path segment and drops ".html" if present. Both ".../item/12345.html"
			// and ".../item/12345" give "12345".
			final String saleid = PRAMS.lastIndexOf(".html") < 0 ? PRAMS.substring(1) : PRAMS.substring(1, PRAMS.lastIndexOf(".html"));
			RequestParams params = MyRequestParams.getPublicParams("http://auction.shop.example/itema/type");
			params.addBodyParameter("saleid", saleid);
			x.http().get(params, new Callback.CacheCallback<String>() {
				@Override
				public boolean onCache(String result) {
					return false;
				}

				@Override
				public void onSuccess(String result) {
					try {
						// Only code 100 reaches the view. Other codes and parse errors produce no
						// callback, so nothing opens.
						if (new JSONObject(result).getInt("code") == 100) {
							int goodsType = new JSONObject(result).getInt("value");
							mView.returnChooseGoodsType(goodsType, saleid);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					// A network error reports type -1 and a null saleid. The views in this class
					// then open the URL in the web view.
					mView.returnChooseGoodsType(-1, null);
				}

				@Override
				public void onCancelled(CancelledException cex) {

				}

				@Override
				public void onFinished() {

				}
			});

		} else {
			// Non-item links open directly in the web view in a new task.
			Intent it = new Intent(context, GoodsWebViewActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.putExtra("value", url);
			context.startActivity(it);
		}
	}

	/**
	 * 判断商品的类型，先处理自定义链接
	 * */
	public void goodsTypeChoose(final String url, final Activity activity){
		// Same lookup as the Context overload, except that custom links are handled first. A
		// consumed link returns without a lookup.
		boolean isIntent = intentCustomLink(url,activity);
		if (!isIntent) {

			if (url.contains("/item/")) {
				final long time1 = System.currentTimeMillis();
				String PRAMS = url.substring(url.lastIndexOf("/"));
				final String saleid = PRAMS.lastIndexOf(".html") < 0 ? PRAMS.substring(1) : PRAMS.substring(1, PRAMS.lastIndexOf(".html"));
				RequestParams params = MyRequestParams.getPublicParams("http://auction.shop.example/itema/type");
				params.addBodyParameter("saleid", saleid);
				x.http().get(params, new Callback.CacheCallback<String>() {
					@Override
					public boolean onCache(String result) {
						return false;
					}

					@Override
					public void onSuccess(String result) {
						try {
							long time2 = System.currentTimeMillis();
							if (new JSONObject(result).getInt("code") == 100) {
								int goodsType = new JSONObject(result).getInt("value");
								mView.returnChooseGoodsType(goodsType, saleid);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						mView.returnChooseGoodsType(-1, null);
					}

					@Override
					public void onCancelled(CancelledException cex) {

					}

					@Override
					public void onFinished() {

					}
				});

			} else {
				Intent it = new Intent(activity, GoodsWebViewActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				it.putExtra("value", url);
				activity.startActivity(it);
			}
		}
	}

	/**
	 * Looks up the type for an already known saleid, with no URL parsing or custom-link check. The
	 * result goes to the view exactly as in goodsTypeChoose.
	 */
	public void myOrderGoodsDetailType(final String saleid){
			RequestParams params = MyRequestParams.getPublicParams("http://auction.shop.example/itema/type");
			params.addBodyParameter("saleid", saleid);
			x.http().get(params, new Callback.CacheCallback<String>() {
				@Override
				public boolean onCache(String result) {
					return false;
				}

				@Override
				public void onSuccess(String result) {
					try {
						if (new JSONObject(result).getInt("code") == 100) {
							int goodsType = new JSONObject(result).getInt("value");
							mView.returnChooseGoodsType(goodsType, saleid);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					mView.returnChooseGoodsType(-1, null);
				}

				@Override
				public void onCancelled(CancelledException cex) {

				}

				@Override
				public void onFinished() {

				}
			});

	}
}
