/*
 * Base for the app's activities. It routes proxy results through a main-thread Handler that holds
 * the activity weakly and calls onResponse. It manages one reusable loading dialog and a GIF
 * loading overlay, and reports resume and pause to the analytics agent. Screens that call
 * flowServiceProject show or hide the floating window on each resume according to a saved switch.
 * It also unregisters from EventBus on destroy for subclasses that registered.
 */
package com.zentera.womaiwopai.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.felipecsl.gifimageview.library.GifImageView;
import com.zentera.uicomponent.conponent.dialog.LoadingProgressDialog;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.flowservice.FloatWindowService;
import com.zentera.womaiwopai.flowservice.ServiceIsWorking;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * 所有Activity需要继承的类: proxy回调Handler, 加载框, GIF加载, 友盟统计; 调用flowServiceProject的界面显示悬浮窗.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * 当前的Activity对象.
     */
    public Activity mActivity;
    /**
     * Both just point at this activity, so subclasses and anonymous classes can reach it without a
     * qualified this.
     */
    protected Context context;
    protected Activity activity;
    /**
     * 当前类名.
     */
    private final String mName = getClass().getSimpleName();
    /**
     * Created during construction on the main thread, so proxy results delivered through it run on
     * the UI thread.
     */
    private final Handler mProxyCallbackHandler = new ProxyHandler(this);
    /**
     * 加载进度框
     */
    private LoadingProgressDialog mLoading;
    /**
     * 是否在本界面显示悬浮窗
     */
    private boolean isFlowService = false;
    private GifImageView gifView;
    private RelativeLayout resLayout;

    /**
     * Static and holding only a weak reference, so a message still queued after the activity
     * closes does not keep it in memory.
     */
    private static class ProxyHandler extends Handler {
        private final WeakReference<BaseActivity> mActivity;

        public ProxyHandler(BaseActivity activity) {
            mActivity = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has been collected, the result is dropped silently.
            BaseActivity activity = mActivity.get();
            if (activity != null) {
                // Anything other than a ProxyEntity in obj is only logged, never passed to
                // onResponse.
                if (msg != null && msg.obj instanceof ProxyEntity) {
                    activity.onResponse((ProxyEntity) msg.obj);
                } else {
                    Log.e(activity.getName(), "proxy callback object is not ProxyEntity");
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three references are set before the subclass's onCreate body runs, since subclasses
        // call super first.
        mActivity = this;
        context = this;
        activity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Only screens that called flowServiceProject before this resume touch the floating
        // window; others leave its state unchanged.
        if (isFlowService) {
            // Defaults to showing the window when the switch has never been saved.
            boolean isShow = SharedPreferencesManager.getSharedPreferencesItemValue("isShowFlowOnDetailPopuwindow", true);
            if (isShow) {
                ServiceIsWorking.showFlowWindowService(getApplicationContext());
            } else {
                ServiceIsWorking.hideFlowWindowService(getApplicationContext());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a showing dialog so it is not left attached to a destroyed window.
        dismissLoading();
        // 子类在onCreate中注册EventBus, 关闭时在此注销
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 本界面显示悬浮窗(按保存的开关), 在onCreate中调用.
     */
    public void flowServiceProject() {
        isFlowService = true;
    }

    /**
     * 把当前商品告诉悬浮窗, 点击悬浮窗咨询时带上该商品.
     */
    public void setFlowChatSaleMessage(String saleId, String saleImage, String saleTitle, String salePrice, String saleUrl) {
        // Receivers listening for the service's update action get the sale fields, plus the
        // current isAlive flag under "msg".
        Intent intent = new Intent(FloatWindowService.UPDATE_ACTION);
        intent.putExtra("msg", FloatWindowService.isAlive);
        intent.putExtra("saleId", saleId);
        intent.putExtra("saleImage", saleImage);
        intent.putExtra("saleTitle", saleTitle);
        intent.putExtra("salePrice", salePrice);
        intent.putExtra("saleUrl", saleUrl);
        sendBroadcast(intent);
    }

    protected String getName() {
        return mName;
    }

    /**
     * 构造Proxy完成，将调用onResponse.
     */
    protected void onResponse(ProxyEntity entity) {
    }

    public Handler getProxyCallbackHandler() {
        return mProxyCallbackHandler;
    }

    public void showLoading() {
        showLoading("");
    }

    public void showLoading(String showText) {
        // The dialog is built once and its text fixed at that time; later calls reuse it with the
        // old text until dismissLoading clears it.
        if (mLoading == null) {
            mLoading = new LoadingProgressDialog.Builder(this)
                    .setCancelable(false)
                    .setText(showText)
                    .create();
        }
        try {
            // Showing a dialog for a finishing activity can throw, so that case is skipped and any
            // other failure is only logged.
            if (!isFinishing()) {
                mLoading.show();
            }
        } catch (Exception e) {
            Log.d(mName, " mLoading.show() error");
        }
    }

    public void dismissLoading() {
        // The dialog is dropped only when it is showing; a hidden one is kept and reused by the
        // next showLoading.
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
            mLoading = null;
        }
    }

    /**
     * @param resoutId 需要在子类指定的GifImageView的id
     */
    public void initGifLoading(int resoutId) {
        // The overlay container id is fixed, so each layout using this must contain
        // layout_loading_linear as well as the given GifImageView.
        resLayout = (RelativeLayout) findViewById(R.id.layout_loading_linear);
        gifView = (GifImageView) findViewById(resoutId);
        InputStream ins = null;
        try {
            ins = getResources().openRawResource(R.raw.loading_gif);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] b = new byte[2048];
            int len = 0;
            // Copies the raw GIF resource in 2 KB chunks, because the view takes the whole file as
            // one byte array.
            while ((len = ins.read(b, 0, 2048)) != -1) {
                baos.write(b, 0, len);
            }
            baos.flush();
            gifView.setBytes(baos.toByteArray());
            // The overlay is shown as soon as the bytes are set, so there is no separate start
            // call after init.
            startGifLoading();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, whether or not reading failed.
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void startGifLoading() {
        // initGifLoading must have run first, since gifView and resLayout are only set there.
        gifView.startAnimation();
        resLayout.setVisibility(View.VISIBLE);
        gifView.setVisibility(View.VISIBLE);
    }

    public void stopGifLoading() {
        // Stops the animation and hides both the overlay and the view; startGifLoading can show
        // them again.
        gifView.stopAnimation();
        resLayout.setVisibility(View.GONE);
        gifView.setVisibility(View.GONE);
    }
}
