/*
 * Base activity for web-view screens that keeps the screen in portrait, reports resume and pause
 * to Umeng analytics, and shows or hides the floating-window service on each resume according to a
 * stored preference. Proxy results arrive as Messages on a handler that holds the activity weakly
 * and passes ProxyEntity payloads to onResponse, which subclasses override. Two loading indicators
 * are offered: a modal LoadingProgressDialog that is built lazily and dropped on dismiss, and a
 * GIF view that needs initGifLoading to run first, because startGifLoading and stopGifLoading use
 * the views it looks up.
 */
package com.zentera.womaiwopai.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.felipecsl.gifimageview.library.GifImageView;
import com.obsadex.frame.utils.UtilsToast;
import com.zentera.uicomponent.conponent.dialog.LoadingProgressDialog;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.flowservice.ServiceIsWorking;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class BaseWebViewActivity extends FragmentActivity {
    public Activity mActivity;
    /**
     * Built during field initialization, so the handler is bound to the Looper of the thread that
     * constructs the activity, normally the main thread. Producers obtain it through
     * getProxyCallbackHandler and post results to it.
     */
    private Handler mProxyCallbackHandler = new ProxyHandler(this);
    /**
     * Simple name of the runtime subclass, used as the log tag.
     */
    private String mName = getClass().getSimpleName();
    private LoadingProgressDialog mLoading;
    private Intent mIntent;
    private GifImageView gifView;
    private RelativeLayout resLayout;

    /**
     * Static, and holding only a WeakReference, so queued messages do not keep a destroyed
     * activity alive; messages that arrive after the activity is collected are dropped.
     */
    private static class ProxyHandler extends Handler {
        WeakReference<BaseWebViewActivity> mActivity;

        public ProxyHandler(BaseWebViewActivity activity) {
            mActivity = new WeakReference<BaseWebViewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity != null) {
                BaseWebViewActivity activity = mActivity.get();
                if (activity != null) {
                    // Only a non-null ProxyEntity in msg.obj reaches onResponse; a null message, a
                    // null payload or any other type is only logged.
                    if (msg != null && msg.obj != null) {
                        if (msg.obj instanceof ProxyEntity) {
                            ProxyEntity entity = (ProxyEntity) msg.obj;
                            activity.onResponse(entity);
                        } else {
                            Log.e(activity.getName(), "proxy callback object is not ProxyEntity");
                        }
                    } else {
                        Log.e(activity.getName(), "proxy callback object is null");
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the window draw the status and navigation bar backgrounds itself.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Public self-reference that stays null until onCreate has run.
        mActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Portrait is requested again on every resume, but only when the current request differs.
        if (BaseWebViewActivity.this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            BaseWebViewActivity.this
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The preference defaults to true, so the floating window is shown unless the flag was
        // stored as false.
        boolean isShow = SharedPreferencesManager.getSharedPreferencesItemValue("isShowFlowOnDetailPopuwindow", true);
        if (isShow) {
            ServiceIsWorking.showFlowWindowService(getApplicationContext());
        } else {
            ServiceIsWorking.hideFlowWindowService(getApplicationContext());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Log.e("TAG", "onStart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("TAG", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("TAG", "onStop");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // HOME is consumed and a toast is shown; every other key goes through default handling,
        // and its result is returned.
        if (KeyEvent.KEYCODE_HOME == keyCode) {
            flag = true;
            UtilsToast.showToast("HOME 键已被禁用...");
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    protected String getName() {
        return mName;
    }

    /**
     * Empty hook that the proxy handler calls on its own thread with each valid ProxyEntity.
     */
    protected void onResponse(ProxyEntity entity) {
    }

    public Handler getProxyCallbackHandler() {
        return mProxyCallbackHandler;
    }

    public void showLoading() {
        showLoading("");
    }

    /**
     * The dialog is built once and reused until dismissLoading clears it, so showText only takes
     * effect on the first call after a dismissal; showLoading("A") followed by showLoading("B")
     * still shows A.
     */
    public void showLoading(String showText) {
        if (mLoading == null) {
            mLoading = new LoadingProgressDialog.Builder(this)
                    .setCancelable(false)
                    .setText(showText)
                    .create();
        }
        try {
            // A finishing activity gets no dialog, and any exception from show is caught and
            // logged instead of crashing.
            if (!(BaseWebViewActivity.this.isFinishing())) {
                mLoading.show();
            }
        } catch (Exception e) {
            Log.d(mName, " mLoading.show() error");
        }
    }

    /**
     * The cached dialog is cleared only if it is showing, so one that was built but never shown
     * stays cached for reuse.
     */
    public void dismissLoading() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
            mLoading = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
            mLoading = null;
        }
    }

    /**
     * @param resoutId 需要在子类指定的GifImageView的id
     */
    public void initGifLoading(int resoutId) {
        // The subclass layout must contain layout_loading_linear and a GifImageView with resoutId;
        // otherwise findViewById returns null and the later calls fail.
        resLayout = (RelativeLayout) findViewById(R.id.layout_loading_linear);
        gifView = (GifImageView) findViewById(resoutId);
        final byte[] readbytes;
        InputStream ins = null;
        try {
            ins = getResources().openRawResource(R.raw.loading_gif);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] b = new byte[2048];
            int len = 0;
            // Copies the raw GIF in 2048-byte chunks until read returns -1; a 5000-byte file gives
            // writes of 2048, 2048 and 904 bytes.
            while ((len = ins.read(b, 0, 2048)) != -1) {
                baos.write(b, 0, len);
            }
            baos.flush();
            readbytes = baos.toByteArray();
            gifView.setBytes(readbytes);
            // The animation starts only after the whole resource has been read; an IOException
            // leaves the indicator untouched and is only printed.
            startGifLoading();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses the views found by initGifLoading, so it must not run before that method.
     */
    public void startGifLoading() {
        gifView.startAnimation();
        resLayout.setVisibility(View.VISIBLE);
        gifView.setVisibility(View.VISIBLE);
    }

    public void stopGifLoading() {
        gifView.stopAnimation();
        resLayout.setVisibility(View.GONE);
        gifView.setVisibility(View.GONE);
    }
}
