package com.zentera.womaiwopai.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes picture files no larger than needed.
 */
public class ImageUtils {

    /** The picture at path, scaled down by powers of two until it fits width x height. */
    public static Bitmap getBitmapFile(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
