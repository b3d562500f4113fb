/*
 * Handles two bottom-button actions on the goods detail screen: direct purchase and pre-bid
 * contact. Each is an xUtils GET built from the public params plus the sale id. A direct-buy
 * success gives the view a map of bidid and orderid. Its other codes and failures reach
 * httpBottomButtonError with a BaseResult message. The contact request sends code 103 to the login
 * prompt, code 100 to the view as a raw string, and other codes to a toast. Neither method writes
 * any field, so the two can be called in any order.
 */
package com.zentera.womaiwopai.mvp.persenter;

import android.app.Activity;

import com.obsadex.frame.net.Request;
import com.obsadex.frame.net.biz.BaseResult;
import com.obsadex.frame.utils.UtilsToast;
import com.zentera.womaiwopai.config.MyRequestParams;
import com.zentera.womaiwopai.mvp.iview.GoodsDetailBottomButtonView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 功能描述：底部button实现点击事件逻辑处理
 */

public class GoodsDetailBottomButtonPersenter extends Request {

	private Activity activity;
	private GoodsDetailBottomButtonView mIView;
	private String saleid;

	/**
	 * Both arguments are kept for the presenter's lifetime, and all results go to mIView.
	 */
	public GoodsDetailBottomButtonPersenter(Activity activity, GoodsDetailBottomButtonView mIView) {
		this.activity = activity;
		this.mIView = mIView;
	}


	/***
	 * 功能描述：点击直接购买，商品详情接口请求
	 */
    public void RequestDirectBuy(String saleid) {
        RequestParams params = MyRequestParams.getPublicParams("https://auction.shop.example/bid/direct");
        params.addBodyParameter("saleid", saleid);
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String resultjson) {
                // Returning false means no cached reply is used, so onSuccess sees the network
                // result.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    jsonObject.getInt("code");
                    if (jsonObject.getInt("code") == 100) {
                        // getString returns a nested object as its JSON text, so re-parsing works
                        // whether the server sends value as an object or as a string.
                        JSONObject value = new JSONObject(jsonObject.getString("value"));
                        // Both ids are read as longs and turned into decimal strings, so
                        // 1234567890123 becomes "1234567890123". A missing id throws JSONException
                        // and reaches the catch block.
                        String bidid = String.valueOf(value.getLong("bidid"));
                        String orderid = String.valueOf(value.getLong("orderid"));

                        Map<String, String> map = new HashMap<String, String>();
                        map.put("bidid", bidid);
                        map.put("orderid", orderid);
                        mIView.httpButtomButtonDirectBuy(map);
                    } else {
                        BaseResult baseResult =new BaseResult();
                        // For any code other than 100, the server's own message is passed to the
                        // view as is.
                        baseResult.setmMessage(jsonObject.getString("message"));
                        mIView.httpBottomButtonError(baseResult);
                    }
                } catch (JSONException e) {
                    // A parse failure is reported through the error callback.
                    e.printStackTrace();
                    BaseResult mBean = new BaseResult();
                    mBean.setmMessage("请求失败，请重试");
                    mIView.httpBottomButtonError(mBean);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport failure uses the same fixed retry message as a parse failure, so the
                // view cannot tell the two apart.
                BaseResult mBean = new BaseResult();
                mBean.setmMessage("请求失败，请重试");
                mIView.httpBottomButtonError(mBean);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


	/***
	 * 功能描述：点击欲拍联系，商品详情接口请求
	 */
	public void RequestGoodsConnect(String saleid) {

		RequestParams params = MyRequestParams.getPublicParams("https://auction.shop.example/imapi/advice");
		params.addBodyParameter("saleid", saleid);
		x.http().get(params, new Callback.CacheCallback<String>() {
			@Override
			public boolean onCache(String resultjson) {
				return false;
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Code 103 is checked before 100 and opens the login prompt instead of
					// returning data.
					if (jsonObject.getInt("code") == 103) {
						mIView.showLogin();
					} else if (jsonObject.getInt("code") == 100) {
						String value = jsonObject.getString("value");
						// The value is handed over as a raw string, and interpreting it is left to
						// the view.
						mIView.httpButtonGoodsConnect(value);
					} else {
						String message = jsonObject.getString("message");
						// Other codes appear only as a toast, so the view gets no callback in this
						// case.
						UtilsToast.showToast(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure here is shown to the user as a
					// toast.
					UtilsToast.showToast(e.getMessage());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Transport failures, unlike server error codes here, go to httpBottomButtonError.
				BaseResult mBean = new BaseResult();
				mBean.setmMessage("请求失败，请重试");
				mIView.httpBottomButtonError(mBean);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}
}
