/*
 * Sets an ImageView's layout size from a picture's dimensions and the screen's pixel metrics. The
 * metrics are read from the default display on each call. matchAll scales the given width and
 * height to the full screen width and trims a fixed amount from the height. matchMeasureAll
 * derives both sizes from a Drawable's intrinsic size against a 380dp reference height. Both
 * replace the view's layout params with RelativeLayout ones, which assumes a RelativeLayout
 * parent.
 */
package com.zentera.womaiwopai.common.activity.detail.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zentera.womaiwopai.utils.SceenMannage;

public class ImageViewUtil {
    public static void matchAll(Context context, int dWidth, int dHeigth, ImageView imageView) {
        WindowManager wm = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        // 获得手机的宽度和高度像素单位为px
        int sWidth = metrics.widthPixels;
        int sHeight = metrics.heightPixels;

        System.out.println("xxxxx--"+dWidth+"--yyyyy--"+dHeigth);
        //屏幕宽高比
        float screen =(float) sWidth / sHeight;
        //背景图片宽高比
        float x = (float) dWidth / dHeigth;
        //图片宽度与屏幕宽度之比
        float value =(float) dWidth / sWidth;

        // 显示宽度为屏幕宽度
        int  showImageWidth = sWidth;
        // 图片高 = 图片高度按宽度比例缩放
        int showImageHeight = (int) (dHeigth / value);
        //减去状态栏和标题栏
        showImageHeight = showImageHeight- new SceenMannage(context).changeHight(32);
        //放大或缩小到自定义的尺寸
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(showImageWidth,
                                                                                                    showImageHeight);
        imageView.setLayoutParams(linearParams);
    }

    public static void matchMeasureAll(Activity activity, Drawable mBitmap, ImageView goods_detail_desc) {
        WindowManager wm = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        // 获得手机的宽度像素单位为px
        int Wide = metrics.widthPixels;

        SceenMannage mSceenMannage =new SceenMannage(activity);
        int hight = mSceenMannage.dip2px(activity,380);

        //背景图片宽高
        int dWidth =  mBitmap.getIntrinsicWidth();
        int dHeigth = mBitmap.getIntrinsicHeight();


        //需要显示图片的宽度 = 背景图片高度 * 屏幕宽度 / 380dp
        int  showImageWidth = dHeigth * Wide / hight;
        // 图片高 = 背景图片宽度 * 380dp / 屏幕宽度
        int showImageHeight = dWidth * hight / Wide;


        System.out.println("width------------------------------"+showImageWidth+"---height--------------------"+showImageHeight);
            //放大或缩小到自定义的尺寸
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(showImageWidth,
                                                                                                    showImageHeight);
        goods_detail_desc.setLayoutParams(linearParams);
    }
}
