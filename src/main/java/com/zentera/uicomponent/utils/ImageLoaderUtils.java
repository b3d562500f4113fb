/*
 * Shows images through the Universal Image Loader singleton, with two option sets: small images
 * decoded to the view size in RGB_565 and held in memory only, and normal images decoded at
 * power-of-two sample sizes in ARGB_8888 with memory and disk caching. Both public methods go
 * through display, which initializes the loader with defaults when it has not been initialized
 * yet.
 */
package com.zentera.uicomponent.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 图片显示工具（Universal Image Loader），uri可以是 http:// 或 file:// 开头
 */
public class ImageLoaderUtils {

	// 小图：列表、九宫格用，按控件大小缩小解码，省内存
	private static final DisplayImageOptions SMALL_OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	// 普通图：单张大图显示
	private static final DisplayImageOptions NOMAL_OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.build();

	/**
	 * RGB_565 uses two bytes per pixel instead of four and has no alpha, so transparent areas are
	 * not kept.
	 */
	public static void displaySmallImage(String uri, ImageView imageView) {
		display(uri, imageView, SMALL_OPTIONS);
	}

	/**
	 * Also stores the file on disk, so a later display of the same uri need not fetch it again.
	 */
	public static void displayNomalImage(String uri, ImageView imageView) {
		display(uri, imageView, NOMAL_OPTIONS);
	}

	private static void display(String uri, ImageView imageView, DisplayImageOptions options) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// 应用没有初始化过时用默认配置初始化
		if (!imageLoader.isInited()) {
			// The application context is passed so the loader's configuration does not hold on to
			// the activity owning the view.
			imageLoader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
		}
		imageLoader.displayImage(uri, imageView, options);
	}
}
