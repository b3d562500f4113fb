/*
 * Abstract base activity on the framework BaseActivity that repeats the web-view base's lifecycle
 * behavior: on each resume it shows or hides the floating-window service according to a stored
 * preference, and it reports resume and pause to Umeng analytics. It also carries the GIF loading
 * indicator. initGifLoading reads the raw GIF, hands it to the view and starts it, while
 * startGifLoading and stopGifLoading then toggle the view and its container.
 */
package com.zentera.womaiwopai.common.activity.detail;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.felipecsl.gifimageview.library.GifImageView;
import com.obsadex.frame.view.base.BaseActivity;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.flowservice.ServiceIsWorking;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class CusBaseActivity extends BaseActivity {
    private Intent mIntent;
    private GifImageView gifView;
    private RelativeLayout resLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Defaults to true, so the floating window appears unless the preference was stored as
        // false.
        boolean isShow = SharedPreferencesManager.getSharedPreferencesItemValue("isShowFlowOnDetailPopuwindow", true);
        if (isShow) {
            ServiceIsWorking.showFlowWindowService(getApplicationContext());
        } else {
            ServiceIsWorking.hideFlowWindowService(getApplicationContext());
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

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

    /**
     * The subclass layout must already contain layout_loading_linear and a GifImageView with
     * resoutId. The stream is read in 2048-byte chunks and closed in finally whether reading
     * succeeds or fails.
     */
    public void initGifLoading(int resoutId) {
        resLayout = (RelativeLayout) findViewById(R.id.layout_loading_linear);
        gifView = (GifImageView) findViewById(resoutId);
        final byte[] readbytes;
        InputStream ins = null;
        try {
            ins = getResources().openRawResource(R.raw.loading_gif);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] b = new byte[2048];
            int len = 0;
            while ((len = ins.read(b, 0, 2048)) != -1) {
                baos.write(b, 0, len);
            }
            baos.flush();
            readbytes = baos.toByteArray();
            gifView.setBytes(readbytes);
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

    public void startGifLoading() {
        gifView.startAnimation();
        resLayout.setVisibility(View.VISIBLE);
        gifView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both the GIF and its container. It depends on the views set by initGifLoading.
     */
    public void stopGifLoading() {
        gifView.stopAnimation();
        resLayout.setVisibility(View.GONE);
        gifView.setVisibility(View.GONE);
    }
}
