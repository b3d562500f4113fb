/*
 * Clips the ImageView's normal drawing to a circle centred in the view, whose diameter is the
 * view's shorter side.
 */
package com.obsadex.frame.view.widget.circleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片: whatever image is set is drawn inside the largest circle that fits the view.
 */
public class CircularImageView extends ImageView {

    private final Path mClipPath = new Path();

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        mClipPath.reset();
        // For a 200 by 100 view, the circle is centred at (100, 50) with radius 50, so the sides
        // of the image are cut away. The path is rebuilt on every draw, so size changes take
        // effect.
        mClipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        // Save and restore keep the clip from affecting anything drawn after onDraw.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
