package com.felipecsl.gifimageview.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for felipecsl's GIF view (no registry serves it): shows the first frame of the GIF
 * bytes it is given. With no further frames to play, startAnimation and stopAnimation have
 * nothing to do. clear drops the picture.
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBytes(byte[] bytes) {
        Bitmap frame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        setImageBitmap(frame);
    }

    public void startAnimation() {
    }

    public void stopAnimation() {
    }

    public void clear() {
        setImageDrawable(null);
    }
}
