/*
 * Rotates this view against the device's tilt in the screen plane. setRotate stores the activity
 * and registers the view as an accelerometer listener. Each reading in onSensorChanged is turned
 * from its x/y gravity components into an angle, has the display rotation subtracted, and is
 * animated from the previous angle to the new one. setRotate must run before readings arrive,
 * because onSensorChanged reads the stored activity's window manager. unregisterSensorListener
 * does nothing if no sensor manager was ever obtained.
 */
package com.zentera.womaiwopai.common.activity.detail.widget.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public class CustomRotateTextView extends View implements SensorEventListener {

    /**
     * End angle of the last animation, stored already negated, so the next animation starts where
     * the previous one stopped.
     */
    private float predegree = 0;

    private SensorManager mSensorManager;

    public CustomRotateTextView(Context context) {
        super(context);
    }

    public CustomRotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开启重力感应器，调整按钮的显示方向。，文字方向一直保持水平方向
     */
    public void setRotate(Activity activity) {
        sensorManager(activity);
    }


    /**
     * Used only to read the display rotation on each reading; stays null until setRotate is
     * called.
     */
    private Activity activity;

    /**
     * 重力感应器
     */
    private void sensorManager(Activity activity) {
        this.activity = activity;
        // 获取传感器管理者对象
        mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // 注册加速度传感器监听
        mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager
                .registerListener(this,
                        mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                        SensorManager.SENSOR_DELAY_NORMAL);


    }

    public void unregisterSensorListener() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
            float[] tempArr = event.values;
            float tempx = tempArr[0];
            float tempy = tempArr[1];
            // 由x、y方向的重力分量求出设备在屏幕平面内的旋转角度
            double temphypotenuse = Math.sqrt(tempx * tempx + tempy * tempy);
            // Cosine of the angle between gravity and the y axis; the clamp keeps rounding from
            // pushing it outside [-1, 1], where acos would return NaN.
            double tempangle = tempy / temphypotenuse;
            if (tempangle > 1) {
                tempangle = 1;
            } else if (tempangle < -1) {
                tempangle = -1;
            }
            // acos only spans 0 to π, so a negative x mirrors the angle into π to 2π; e.g. x =
            // -9.8, y = 0 gives acos(0) = π/2, then 2π - π/2 = 3π/2, or 270 degrees.
            double rad = Math.acos(tempangle);
            if (tempx < 0) {
                rad = 2 * Math.PI - rad;
            }
            // 减去界面本身的旋转角度
            int uiRot = activity.getWindowManager().getDefaultDisplay().getRotation();
            // getRotation returns 0 to 3 quarter turns, so 1 becomes π/2 radians.
            double uiRad = Math.PI / 2 * uiRot;
            rad = rad - uiRad;
            int degree = (int) (rad * 180 / Math.PI);
            // An exact 90 is treated as upright; e.g. x = 9.8, y = 0 at display rotation 0 gives
            // acos(0) = π/2, which is 90 degrees and becomes 0.
            degree = degree == 90 ? 0 : degree;
            // Pivots on the view's centre, and the target is negated so the view turns opposite to
            // the device.
            RotateAnimation animation = new RotateAnimation(
                    predegree,
                    -degree,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f);
            animation.setDuration(200);
            this.startAnimation(animation);
            predegree = -degree;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
