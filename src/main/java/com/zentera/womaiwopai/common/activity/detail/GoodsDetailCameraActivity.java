/*
 * Shows a live camera preview with the artwork image layered over it, scaled so that it looks its
 * real size as if it hung at the distance picked on the ruler. The camera is opened in
 * surfaceCreated and released in surfaceDestroyed. Each resize reads the camera's view angle, so
 * setGoodsImageSize does nothing while no camera is open. Ruler changes store the new distance and
 * resize the image. onResume calls setRotate on the back control and onPause unregisters its
 * sensor listener, so the two must stay paired.
 */
package com.zentera.womaiwopai.common.activity.detail;

import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.BaseActivity;
import com.zentera.womaiwopai.common.activity.detail.widget.camera.CustomRotateTextView;
import com.zentera.womaiwopai.common.activity.detail.widget.camera.CustomRuleView;
import com.zentera.womaiwopai.mvp.model.GoodsDetailModel;
import com.zentera.womaiwopai.utils.ImageLoader;

import java.io.IOException;

/**
 * 挂墙效果：相机预览上叠加作品图片，作品按实际尺寸（厘米）和左侧尺子选的距离（1~5米）换算成屏幕上的大小。
 * Extras: "mChildData" 作品图片(PicsBean)，"mImageMeasureWidth"/"mImageMeasureHeight" 作品实际宽高(厘米)。
 */
public class GoodsDetailCameraActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * 尺子复位时的距离(米)
     */
    private static final float DEFAULT_DISTANCE = 3;

    private SurfaceView camera_surface;
    private ImageView camera_goods_img;
    private CustomRuleView camera_rule;
    private CustomRotateTextView camera_back;

    private Camera mCamera;
    private GoodsDetailModel.ValueBean.PicsBean mChildData;
    private int mImageMeasureWidth;
    private int mImageMeasureHeight;
    /**
     * The distance in metres; it holds DEFAULT_DISTANCE until the ruler first reports a value.
     */
    private float mDistance = DEFAULT_DISTANCE;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail_camera);
        camera_surface = (SurfaceView) findViewById(R.id.camera_surface);
        camera_goods_img = (ImageView) findViewById(R.id.camera_goods_img);
        camera_rule = (CustomRuleView) findViewById(R.id.camera_rule);
        camera_back = (CustomRotateTextView) findViewById(R.id.camera_back);

        // The "mChildData" extra is required: its URL is read immediately below.
        mChildData = (GoodsDetailModel.ValueBean.PicsBean) getIntent().getSerializableExtra("mChildData");
        // Both sizes default to 0 when an extra is absent, which makes the overlay 0×0 pixels.
        mImageMeasureWidth = getIntent().getIntExtra("mImageMeasureWidth", 0);
        mImageMeasureHeight = getIntent().getIntExtra("mImageMeasureHeight", 0);

        ImageLoader.load(this, mChildData.getUrl(), camera_goods_img);

        camera_surface.getHolder().addCallback(this);

        camera_rule.setOnValueChangeListener(new CustomRuleView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value, int Mpoint) {
                // The ruler value is used directly as the distance in metres.
                mDistance = value;
                setGoodsImageSize();
            }
        });

        camera_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera_back.setRotate(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        camera_back.unregisterSensorListener();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Camera.open() with no argument opens the first back-facing camera.
        mCamera = Camera.open();
        // 竖屏预览
        mCamera.setDisplayOrientation(90);
        try {
            // A failure here is only logged, and the preview is still started.
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mCamera.startPreview();
        // The first sizing happens here because only now are both the camera and the surface width
        // available; earlier ruler callbacks return early.
        setGoodsImageSize();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            // Stopping and releasing here frees the camera when the surface goes away; the field
            // is cleared so that later ruler changes skip resizing.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 作品在屏幕上的大小 = 实际尺寸 × 每厘米的像素数；
     * 竖屏时屏幕宽度对应相机的垂直视角，距离d米处屏幕宽度拍到的实际宽度为 2·d·tan(视角/2) 米。
     */
    private void setGoodsImageSize() {
        if (mCamera == null) {
            return;
        }
        // Worked example: a view angle of 60° at 3 m gives tan(30°) ≈ 0.577 and a scene width of
        // 2·3·0.577·100 ≈ 346 cm. On a 1080 px surface that is ≈ 3.12 px/cm, so a 100×80 cm work
        // becomes 311×249 px after int truncation.
        float viewAngle = mCamera.getParameters().getVerticalViewAngle();
        // The factor 100 converts the distance from metres to centimetres.
        double sceneWidthCm = 2 * mDistance * Math.tan(Math.toRadians(viewAngle / 2)) * 100;
        double pxPerCm = camera_surface.getWidth() / sceneWidthCm;
        // The cast requires the image's parent to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) camera_goods_img.getLayoutParams();
        params.width = (int) (mImageMeasureWidth * pxPerCm);
        params.height = (int) (mImageMeasureHeight * pxPerCm);
        camera_goods_img.setLayoutParams(params);
    }
}
