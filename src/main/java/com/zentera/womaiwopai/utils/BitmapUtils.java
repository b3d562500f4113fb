package com.zentera.womaiwopai.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Head pictures, chat picture thumbnails and picture paths.
 */
public class BitmapUtils {
    private static final int THUMBNAIL_SIZE = 200;

    /** A user's head picture from the network, cut round. */
    public static void displayHeadImage(String url, ImageView imageView) {
        ImageLoader.load(imageView.getContext(), url, imageView, true);
    }

    /** A thumbnail of the picture file at path, or null if it cannot be read. */
    public static Bitmap getBitmap(String path) {
        return ImageUtils.getBitmapFile(path, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
    }

    /** The file path of a picture picked from the gallery. */
    public static String getRealPathFromURI(Context context, Uri uri) {
        return URIUtil.uriToPath(context, uri);
    }
}
