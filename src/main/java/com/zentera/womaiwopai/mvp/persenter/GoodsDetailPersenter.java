/*
 * Presenter for the goods detail screen. It loads the item detail through the inherited Request
 * get, and uses xUtils GET calls for the coupon info, the follow state and follow/unfollow,
 * handing each result to the GoodsDetailView. A service-tag or mark click starts a
 * FlowPopuwindowPersenter request that reports back to onHttpSuccess or onHttpError here, and
 * onHttpSuccess then opens a popup. Each popup darkens the activity window to alpha 0.4 when shown
 * and restores it to 1 on dismiss. The share handlers and copyShareUrl read the bean and view that
 * showSharePopUp stores in fields.
 */
package com.zentera.womaiwopai.mvp.persenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.obsadex.frame.net.Request;
import com.obsadex.frame.net.RequestCallback;
import com.obsadex.frame.utils.UtilsSystemAndroid;
import com.obsadex.frame.utils.UtilsToast;
import com.zentera.womaiwopai.WomaiwopaiApp;
import com.zentera.womaiwopai.common.activity.detail.GoodsDetailCollectionActivity;
import com.zentera.womaiwopai.common.activity.detail.utils.FlowPopuwindow;
import com.zentera.womaiwopai.common.activity.detail.utils.FlowQuestionPopuwindow;
import com.zentera.womaiwopai.common.activity.detail.utils.FlowServicePopuwindow;
import com.zentera.womaiwopai.common.activity.detail.utils.PopupWindowUtil;
import com.zentera.womaiwopai.common.activity.detail.widget.share.SharePopupWindow;
import com.zentera.womaiwopai.common.activity.detail.widget.share.WeiXinDataManager;
import com.zentera.womaiwopai.common.activity.detail.widget.share.pictureShare.SharePopupicturewindowManager;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.common.model.User;
import com.zentera.womaiwopai.config.MyRequestParams;
import com.zentera.womaiwopai.mvp.iview.GoodsDetailView;
import com.zentera.womaiwopai.mvp.model.GoodsDetailModel;
import com.zentera.womaiwopai.utils.AndroidUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements FlowPopuwindowIView so that the FlowPopuwindowPersenter requests started below can
 * call onHttpSuccess and onHttpError on this instance.
 */
public class GoodsDetailPersenter extends Request implements FlowPopuwindowPersenter.FlowPopuwindowIView {

    private GoodsDetailView mIView;
    private Activity activity;

    /**
     * The activity is used for every popup, for the window dimming, for the clipboard and for
     * starting GoodsDetailCollectionActivity.
     */
    public GoodsDetailPersenter(Activity mActivity, GoodsDetailView mView) {
        activity=mActivity;
        mIView=mView;
    }

    /**
     * Sends saleid as a parameter plus uk, deviceid and User-Agent headers, shows loading, then
     * calls the inherited get. On success it hides loading, switches to the data layout and passes
     * the ValueBean. On failure it switches to the no-data layout and passes the whole model.
     */
    public void postRequest(String saleid){

        HashMap<String, String> map = new HashMap<>();
        // String concatenation turns a null saleid into the text "null" instead of a null map
        // value.
        map.put("saleid", ""+saleid);
        setUserParams(map);

        HashMap<String, String> mapHeader = new HashMap<>();
        mapHeader.put("uk", User.getInstance().getUk());
        mapHeader.put("deviceid", AndroidUtils.getDeviceId(WomaiwopaiApp.getApp()));
        // Built from the OS release, manufacturer, build ID and app version name. For release 9,
        // manufacturer M, build ID B and version 2.1 it gives "(Linux; Android 9; M Build/B)
        // CustomerUserAgent:ShopArtAndroid AppInfo-(auction-android/9/2.1)".
        mapHeader.put("User-Agent", String.format("(Linux; Android %s; %s Build/%s) %s(%s/%s/%s)",
                Build.VERSION.RELEASE, Build.MANUFACTURER, Build.ID, "CustomerUserAgent:ShopArtAndroid AppInfo-",
                "auction-android", Build.VERSION.RELEASE,
                UtilsSystemAndroid.getVersionName(WomaiwopaiApp.getApp())));
        setHeaderParams(mapHeader);

        mIView.showLoading();
        get(new RequestCallback() {
            @Override
            public void onRequestSuccess(Object dataResult){

                // dataResult is cast to GoodsDetailModel, so any other result type throws
                // ClassCastException here.
                GoodsDetailModel.ValueBean mBean=((GoodsDetailModel)dataResult).getValue();

                mIView.hindLoading();
                mIView.yesDataLayout();

                mIView.httpSuccess(mBean);

            }
            @Override
            public void onRequestFailure(Object dataResult) {
                GoodsDetailModel mBean=(GoodsDetailModel)dataResult;

                mIView.noDataLayout();

                mIView.httpError(mBean);

            }

        });


    }




    /**
     * Fetches the sale's coupon details and passes them to the view as a map of strings.
     */
    public void postPriceYouhuiquanRequest(String saleid){
        RequestParams params=MyRequestParams.getPublicParams("http://auction.shop.example/itema/getsalecoupons");
        params.addBodyParameter("saleid",saleid);
        x.http().get(params, new Callback.CacheCallback<String>(){

            @Override
            public boolean onCache(String s) {
                // Returning false means a cached copy is not accepted as the final answer, so
                // onSuccess works on the network response.
                return false;
            }

            @Override
            public void onSuccess(String s) {
                JSONObject object = null;
                try {
                    object = new JSONObject(s);

                    // getInt throws JSONException when "code" is missing or not numeric, and that
                    // skips the view callback.
                    object.getInt("code");
                    JSONObject value=object.getJSONObject("value");

                    Map<String,String> PriceYouhuiquanMap=new HashMap<String, String>();

                    // isNull is true for an absent key and for JSON null, and both store "". The
                    // map therefore always holds all four keys; for example, a value without
                    // "info" yields info="".
                    PriceYouhuiquanMap.put("couponname",value.isNull("couponname")?"":value.getString("couponname"));
                    PriceYouhuiquanMap.put("denomination",value.isNull("denomination")?"":value.getString("denomination"));
                    PriceYouhuiquanMap.put("discountamount",value.isNull("discountamount")?"":value.getString("discountamount"));
                    PriceYouhuiquanMap.put("info",value.isNull("info")?"":value.getString("info"));

                    mIView.getPriceYouhuiquan(PriceYouhuiquanMap);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Errors, cancellation and finish do nothing, so on failure the view gets no coupon
            // callback.
            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 是否已经收藏了该商品
     */
    public void postIsCollectionRequest(String saleid){
        RequestParams params= MyRequestParams.getPublicParams("http://auction.shop.example/salefollow/isfollow");
        params.addBodyParameter("saleid",saleid);
        x.http().get(params, new Callback.CacheCallback<String>(){

            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                JSONObject object = null;
                try {
                    object = new JSONObject(s);

                    int statusCode=object.getInt("code");

                    // For code 103 nothing is reported. postCollectionRequest answers the same
                    // code with showLogin.
                    if (statusCode!=103) {

                        // getBoolean throws JSONException when "value" is missing or not a
                        // boolean, and then the view gets no callback.
                        boolean isCollection=object.getBoolean("value");
                        mIView.isCollection(isCollection);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network error is reported as not followed.
                mIView.isCollection(false);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 收藏或取消收藏该商品
     */
    public void postCollectionRequest(String saleid, final boolean isCollection){
        final RequestParams params;
        final  int tag;
        // true picks the follow URL with tag 1 and false the cancel URL with tag 0. Each callback
        // gets the tag back so the view can tell which action finished.
        if (isCollection) {
            params= MyRequestParams.getPublicParams("http://auction.shop.example/salefollow/follow");
            tag=1;
        }else{
            params= MyRequestParams.getPublicParams("http://auction.shop.example/salefollow/cancel");
            tag=0;
        }
        params.addBodyParameter("saleid",saleid);
        x.http().get(params, new Callback.CacheCallback<String>(){

            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                JSONObject object = null;
                try {
                    object = new JSONObject(s);

                    int statusCode=object.getInt("code");

                    // 103 asks for login, 100 reports success with the server message, and any
                    // other code reports an error with the server message. A JSON parse failure
                    // reports nothing.
                    if (statusCode==103) {
                        mIView.showLogin();
                    }else{
                        if (statusCode==100) {
                            mIView.collectionSuccess(tag,object.getString("message"));
                        }else{
                            mIView.collectionError(tag,object.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network error reports the tag with a fixed message instead of a server
                // message.
                mIView.collectionError(tag, "网络异常，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * info must be a ServicesBean, otherwise the cast throws. Its id and name pass through string
     * concatenation, so null becomes "null". The leading 1, 0 and 2 in these three methods match
     * the tag values onHttpSuccess branches on.
     */
    public void onTagetMarkDownClickLisntener(View triangle, int position, Object info) {
        String id=(((GoodsDetailModel.ValueBean.ServicesBean)info).getId())+"";
        String title=(((GoodsDetailModel.ValueBean.ServicesBean)info).getName())+"";

        new FlowPopuwindowPersenter().postCollectionRequest(1,id ,null,title ,GoodsDetailPersenter.this, triangle);

    }

    /**
     * Only this entry point passes saletion and title, which the button in showPopupWindow later
     * puts into the intent.
     */
    public void onPersonFlowMarkDownClickListener(View triangle, String markid, String saletion, String title) {
        new FlowPopuwindowPersenter().postCollectionRequest(0,markid ,saletion,title ,GoodsDetailPersenter.this, triangle);

    }

    public void onTagetMarkDownClickLisntener(View triangle ,String markid) {

        new FlowPopuwindowPersenter().postCollectionRequest(2,markid ,null,null ,GoodsDetailPersenter.this, triangle);


    }

    private FlowServicePopuwindow mFlowServicePopuwindow=null;

    private void showServicePopupWindow(View view,String markdownString ) {
        // A new popup is built only when none exists or the last one has closed. A call while one
        // is showing does nothing.
        if (mFlowServicePopuwindow == null || !mFlowServicePopuwindow.isShowing()) {

            mFlowServicePopuwindow = new FlowServicePopuwindow(activity);
            mFlowServicePopuwindow.setPopuwindowMessage(markdownString);
            // Restores full opacity on dismiss, undoing the 0.4 dimming applied before the popup
            // is shown.
            mFlowServicePopuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.alpha = 1f;
                    activity.getWindow().setAttributes(lp);
                }
            });

            // Dims the activity before showing the popup at the bottom of the window with no
            // offset.
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.4f;
            activity.getWindow().setAttributes(lp);
            mFlowServicePopuwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);


        }
    }


    private FlowQuestionPopuwindow mFlowQuestionPopuwindow=null;

    /**
     * 显示QuestionPopupWindow
     */
    public void showQuestionPopupWindow(View v, List<GoodsDetailModel.ValueBean.FaqsBean> mFaqBean) {
        if (mFlowQuestionPopuwindow == null || !mFlowQuestionPopuwindow.isShowing()) {
            /* 创建Popup窗口 */


            mFlowQuestionPopuwindow = new FlowQuestionPopuwindow(activity);
            mFlowQuestionPopuwindow.setPopuwindowMessage(mFaqBean);
            mFlowQuestionPopuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.alpha = 1f;
                    activity.getWindow().setAttributes(lp);
                }
            });

            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.4f;
            activity.getWindow().setAttributes(lp);

            // The position comes from the anchor view and the popup's content view, then shifts 20
            // pixels left before the popup is shown at that top-left based point.
            int[] windowPos = PopupWindowUtil.calculatePopWindowPos(v,mFlowQuestionPopuwindow.contentView);
            windowPos[0] -= 20;

            /* 显示Popup窗口 */
            mFlowQuestionPopuwindow.showAtLocation(v, Gravity.START | Gravity.TOP, windowPos[0], windowPos[1]);


        }
    }

    public FlowPopuwindow mFlowPopuwindow=null;

    /**
     * 显示PopupWindow
     */
    private void showPopupWindow(View v,String markdownString,final String markid ,final String saletion,final String title) {
        if (mFlowPopuwindow == null || !mFlowPopuwindow.isShowing()) {
            /* 创建Popup窗口 */


            mFlowPopuwindow = new FlowPopuwindow(activity);
            mFlowPopuwindow.setPopuwindowMessage(markdownString);
            mFlowPopuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.alpha = 1f;
                    activity.getWindow().setAttributes(lp);
                }
            });
            // The button opens GoodsDetailCollectionActivity with the saleid, markid and title
            // captured when this popup was built.
            mFlowPopuwindow.setOnBtnClickListener(new FlowPopuwindow.OnBtnClickListener() {
                @Override
                public void onBtn(View v) {

                    Intent mIntent=new Intent(activity ,GoodsDetailCollectionActivity.class);
                    mIntent.putExtra("saleid",saletion );
                    mIntent.putExtra("markid",markid);
                    mIntent.putExtra("title" ,title);
                    activity.startActivity(mIntent);

                }
            });

            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.4f;
            activity.getWindow().setAttributes(lp);

            int[] windowPos = PopupWindowUtil.calculatePopWindowPos(v,mFlowPopuwindow.contentView);
            windowPos[0] -= 20;

            /* 显示Popup窗口 */
            mFlowPopuwindow.showAtLocation(v, Gravity.START | Gravity.TOP, windowPos[0], windowPos[1]);


        }
    }
    /**
     * Tags 1 and 2 both open the service popup with the returned text. Any other tag opens the
     * mark popup, which also gets markid, saletion and title.
     */
    @Override
    public void onHttpSuccess(String str , View triangle, int tag,String markid,final String saletion,final String title) {
        int[] locations= new int[2];
        triangle.getLocationOnScreen(locations);
        if (tag==1) {
            showServicePopupWindow(triangle ,str);
        }else if(tag==2){
            showServicePopupWindow(triangle ,str);
        }else {
            showPopupWindow(triangle ,str,markid,saletion,title);
        }
    }

    /**
     * Errors from the flow requests are only shown as a toast.
     */
    @Override
    public void onHttpError(String food) {
        UtilsToast.showToast(food);
    }




    public SharePopupWindow sharePopupWindow=null;
    public SharePopupicturewindowManager mSharePopupicturewindowManager;

    /**
     * Set by showSharePopUp. copyShareUrl and the share handlers read it, so they need that call
     * to have happened first.
     */
    private GoodsDetailModel.ValueBean mShareBean;


    private View view;
    /**
     * 显示分享PopupWindow
     */
    public void showSharePopUp(final View v, GoodsDetailModel.ValueBean mBean, final String saleId) {
        // Assigned before the showing guard, so even while a popup is open the handlers use the
        // newest bean and anchor view.
        mShareBean=mBean;
        view=v;

        if (sharePopupWindow == null || !sharePopupWindow.isShowing()) {
            sharePopupWindow = new SharePopupWindow(activity, true);


            sharePopupWindow.setOnShareClick(new SharePopupWindow.OnShareClick() {
                @Override
                public void setOnShareItemClick(View v, int index) {
                    // Indexes 0 and 1, and any negative index, go to the WeChat share with the
                    // index itself. 2 copies the link, 3 opens the picture share, and higher
                    // indexes do nothing. Only 0 to 2 set the isShowFlowOnDetailPopuwindow
                    // preference.
                    if (index <= 1) {//微转，朋友圈
                        if (sharePopupWindow.isShowing()) {
                            sharePopupWindow.dismiss();
                        }
                        SharedPreferencesManager.setSharedPreferencesItemValue("isShowFlowOnDetailPopuwindow" ,true);
                        WeiXinDataManager.getInstance().shareWechat(activity, index,mShareBean.getShare().getTitle()  , mShareBean.getShare().getDetail(), mShareBean.getShare().getUrl(), mShareBean.getShare().getImg(), false);
                    }else if (index == 2) {//复制链接
                        if (sharePopupWindow.isShowing()) {
                            sharePopupWindow.dismiss();
                        }
                        SharedPreferencesManager.setSharedPreferencesItemValue("isShowFlowOnDetailPopuwindow" ,true);
                        copyShareUrl();

                    }else if (index == 3) {//生成戳图
                        if(sharePopupWindow.isShowing()){
                            sharePopupWindow.dismiss();
                        }
                        // A new manager is created on each picture-share click and kept in the
                        // public field, anchored to the stored view.
                        mSharePopupicturewindowManager=new SharePopupicturewindowManager(activity);
                        mSharePopupicturewindowManager.showSharePopUp(view, mShareBean ,saleId);
                    }

                }

                @Override
                public void setOnShareCancle() {
                }
            });
            sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.alpha = 1f;
                    activity.getWindow().setAttributes(lp);
                }
            });

            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.4f;
            activity.getWindow().setAttributes(lp);
            sharePopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }


    //复制链接到剪贴板
    @SuppressWarnings("deprecation")
    private void copyShareUrl() {
        // Uses the deprecated android.text.ClipboardManager, which is why the warning is
        // suppressed. The share URL of the stored bean is copied as plain text.
        ClipboardManager cm = (ClipboardManager) activity
                .getSystemService(Activity.CLIPBOARD_SERVICE);
        cm.setText(mShareBean.getShare().getUrl());
        UtilsToast.showToast("已复制链接到剪切板");

        // Guarded because the index-2 handler has already dismissed the popup before calling this.
        if (sharePopupWindow != null && sharePopupWindow.isShowing()) {

            sharePopupWindow.dismiss();

        }
    }
}
