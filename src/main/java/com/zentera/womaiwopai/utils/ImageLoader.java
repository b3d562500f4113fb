/*
 * Static wrappers over Glide, where each overload builds one request for a URL and sends it into
 * an ImageView or a Bitmap target. The overloads differ only in the context used, a size override,
 * a listener, or a circular crop. The crop is a private transformation that takes the centred
 * square of the picture and paints it as a circle onto a fresh or pooled bitmap.
 */
package com.zentera.womaiwopai.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads network pictures into views (or a target) through Glide.
 */
public class ImageLoader {

    /**
     * The Glide context is taken from the view itself.
     */
    public static void load(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** Loads the picture at the given size in px. */
    public static void load(Context context, String url, ImageView imageView, int width, int height) {
        Glide.with(context).load(url).override(width, height).into(imageView);
    }

    /** Loads the picture, cut to a circle when circle is true (avatars). */
    public static void load(Context context, String url, ImageView imageView, boolean circle) {
        if (circle) {
            Glide.with(context).load(url).transform(new CircleTransform(context)).into(imageView);
        } else {
            Glide.with(context).load(url).into(imageView);
        }
    }

    /**
     * The listener is called when the load fails or finishes, before the view gets the picture.
     */
    public static void load(String url, ImageView imageView, RequestListener<String, GlideDrawable> listener) {
        Glide.with(imageView.getContext()).load(url).listener(listener).into(imageView);
    }

    /** Loads the picture as a Bitmap for the target. */
    public static void load(Context context, String url, SimpleTarget<Bitmap> target) {
        Glide.with(context).load(url).asBitmap().into(target);
    }

    private static class CircleTransform extends BitmapTransformation {
        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // This takes the largest centred square: a 300x200 picture gives size 200, x 50 and y
            // 0.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
            // A bitmap of this size is reused from Glide's pool when one is free; otherwise a new
            // one is allocated.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The circle fits inside the square, so CLAMP's edge stretching never shows, and
            // anti-aliasing smooths the rim.
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide keys cached transformed results by this id, so every circle crop shares one
            // cache identity.
            return "circle";
        }
    }
}
