/*
 * Loads local image files into ImageViews through one shared instance. A request is first looked
 * up in a byte-sized in-memory LruCache. On a miss, the file is decoded on one of two worker
 * threads, shrunk by a power of two to roughly the view's size, and cached. The result is then
 * posted to the main thread. The view's tag records the latest requested path, so a recycled view
 * only shows the bitmap it last asked for.
 */
package com.zentera.uicomponent.conponent.pickpic.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片加载：后台线程按控件大小压缩解码，内存缓存，主线程显示
 */
public class ImageLoader {

	private static ImageLoader mInstance;

	private LruCache<String, Bitmap> mLruCache;
	private ExecutorService mThreadPool = Executors.newFixedThreadPool(2);
	private Handler mUIHandler = new Handler(Looper.getMainLooper());

	private ImageLoader() {
		// 用八分之一的可用内存做图片缓存
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mLruCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Entries are weighed in bytes, so the cache capacity above is a byte budget
				// rather than an entry count.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	/**
	 * Synchronized so two threads calling at once cannot each build their own cache and thread
	 * pool.
	 */
	public static synchronized ImageLoader getInstance() {
		if (mInstance == null) {
			mInstance = new ImageLoader();
		}
		return mInstance;
	}

	/**
	 * path为本地文件路径
	 */
	public void loadImage(final String path, final ImageView imageView) {
		// 控件被复用时，只显示最后一次请求的图片
		imageView.setTag(path);
		// LruCache methods are synchronized, so the lookup here and the put from a worker thread
		// can run at the same time.
		Bitmap bitmap = mLruCache.get(path);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		DisplayMetrics dm = imageView.getContext().getResources().getDisplayMetrics();
		// Before layout the view reports width or height 0, so the screen size is used as the
		// target and the bitmap is decoded larger than needed.
		final int reqWidth = imageView.getWidth() > 0 ? imageView.getWidth() : dm.widthPixels;
		final int reqHeight = imageView.getHeight() > 0 ? imageView.getHeight() : dm.heightPixels;
		mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bm = decodeSampledBitmap(path, reqWidth, reqHeight);
				// decodeFile returns null for a missing or undecodable file; the view then keeps
				// whatever it showed before.
				if (bm == null) {
					return;
				}
				mLruCache.put(path, bm);
				mUIHandler.post(new Runnable() {
					@Override
					public void run() {
						// Another loadImage on the same view may have replaced the tag while this
						// one was decoding; a stale result is still cached but not shown.
						if (path.equals(imageView.getTag())) {
							imageView.setImageBitmap(bm);
						}
					}
				});
			}
		});
	}

	private Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// allocated.
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// Doubles the sample size while the next halving still covers both targets, e.g. 4000x3000
		// for 1000x750: 2 gives 2000x1500, 4 gives 1000x750, 8 would give 500 < 1000, so 4 is
		// kept.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
