/*
 * Abstract base for screens where the floating window must stay hidden. Each resume hides the
 * service and stores enterNoFlowActivity as "1", and each pause stores "0", so the flag reads "1"
 * only while such a screen is in the foreground. Resume and pause are also reported to Umeng
 * analytics, and the class carries the same GIF loading indicator as the other bases.
 */
package com.zentera.womaiwopai.common.activity.detail;

import android.content.Intent;
import android.os.Bundle;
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

public abstract class CusBaseNoFlowActivity extends BaseActivity {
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
        SharedPreferencesManager.setSharedPreferencesItemValue("enterNoFlowActivity", "1");
        // Hidden in every case, unlike the other bases, which check the
        // isShowFlowOnDetailPopuwindow preference first.
        ServiceIsWorking.hideFlowWindowService(getApplicationContext());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Pause runs before the next activity resumes, so moving from one such screen to another
        // ends with the flag back at "1".
        SharedPreferencesManager.setSharedPreferencesItemValue("enterNoFlowActivity", "0");
    }

    public void initGifLoading(int resoutId) {
        resLayout = (RelativeLayout) findViewById(R.id.layout_loading_linear);
        gifView = (GifImageView) findViewById(resoutId);
        final byte[] readbytes;
        try {
            // The inner try/finally closes the stream even when reading fails. An IOException from
            // opening, reading or closing is caught and only printed, and the indicator is not
            // started.
            InputStream ins = getResources().openRawResource(R.raw.loading_gif);
            try {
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
            } finally {
                ins.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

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
