/*
 * Shows one image full screen, taken from the "imgPath" intent extra. If the extra is missing or
 * empty, the activity finishes at once. If the extra names an existing, non-empty file,
 * getDrawable decodes it scaled to the window size and keeps the result in currentBit so onDestroy
 * can recycle its bitmap. Any other string is passed unchanged to ImageLoader. The screen size and
 * the activity are handed to the DragImageView. MyOnTouchListener, distance and mid together
 * implement drag and pinch-zoom by rebuilding an image matrix from a snapshot taken when the
 * gesture starts.
 */
package com.zentera.womaiwopai.common.activity.CustomOrder;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.uicomponent.conponent.pickpic.utils.ImageLoader;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.BaseActivity;
import com.zentera.womaiwopai.common.component.DragImageView;
import com.zentera.womaiwopai.utils.ImageUtils;
import com.zentera.womaiwopai.utils.WindowHelper;

import java.io.File;

public class ImageShowActivity extends BaseActivity {
    DragImageView image;
    private String imgContent;
    /**
     * Screen height in pixels, read from the display metrics in onCreate.
     */
    int ph;
    /**
     * The drawable made by the last successful getDrawable call. Images loaded through ImageLoader
     * never land here, so onDestroy does not recycle them.
     */
    private BitmapDrawable currentBit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is printed and onCreate simply returns, so the screen may be
        // left partly set up instead of crashing.
        try {
            super.onCreate(savedInstanceState);
            imgContent = getIntent().getStringExtra("imgPath");
            // Returning right after finish() keeps the rest of onCreate from running with a null
            // or empty path.
            if (imgContent == null || imgContent.equals("") ) {
                finish();
                return;
            }
            // 隐藏状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // 不显示标题
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            ph = dm.heightPixels;

            // setContentView comes after requestWindowFeature, because Android requires window
            // features to be requested before content is added.
            setContentView(R.layout.online_msg_img_show_layout);
            image = (DragImageView) findViewById(R.id.show_view);
            WmwpHeadBar customorder = (WmwpHeadBar)findViewById(R.id.pay_headbar);
            customorder.setDefaultBackEvent(this);


            File file = new File(imgContent);
            // A path that does not exist, or points to a zero-length file, falls through to
            // ImageLoader with the same string.
            if (file.exists() && file.length() > 0) {
                image.setImageDrawable(getDrawable(imgContent));
            } else {
                ImageLoader.getInstance().loadImage(imgContent, image);
            }

            // The activity and the screen width and height are passed to the DragImageView for its
            // own use.
            image.setmActivity(this);
            image.setScreen_H(dm.heightPixels);
            image.setScreen_W(dm.widthPixels);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes outPath at most at window width by height through ImageUtils.getBitmapFile and wraps
     * the bitmap in a BitmapDrawable. If decoding throws, the exception is printed and the
     * previous currentBit is returned, which is null on the first call.
     */
    public Drawable getDrawable(final String outPath) {
        try {
            Bitmap bitmap = ImageUtils.getBitmapFile(outPath, WindowHelper.getInstance(getApplicationContext())
                    .getWindowWidth(), WindowHelper.getInstance(getApplicationContext())
                    .getWindowHeight());
            currentBit = new BitmapDrawable(getResources(), bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return currentBit;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap is recycled only when it exists and has not already been recycled, because
        // recycling one twice is not allowed.
        if (currentBit != null) {
            Bitmap bit = currentBit.getBitmap();
            if (bit != null && !bit.isRecycled()) {
                bit.recycle();
            }
        }
    }


    /**
     * mode is 0 when idle, 1 for a one-finger drag and 2 for a two-finger pinch. startMatrix is a
     * snapshot taken when a gesture starts. endMatrix is rebuilt from that snapshot on every move,
     * so offsets and scales do not pile up across events.
     */
    private class MyOnTouchListener implements View.OnTouchListener {
        Matrix startMatrix = new Matrix();
        Matrix endMatrix = new Matrix();
        int mode = 0;
        PointF startPoint;
        float startD;
        PointF midPoint;
        /**
         * When set, the next touch switches the view to MATRIX scaling once, because
         * setImageMatrix has an effect only in that scale type.
         */
        boolean flag = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                if (flag) {
                    image.setScaleType(ImageView.ScaleType.MATRIX);
                    flag = false;
                }

                // Masking removes the pointer-index bits, so ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP match no matter which finger caused them.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // A first finger going down closes the viewer, but the rest of this event
                        // is still handled.
                        finish();
                        mode = 1;
                        startMatrix.set(image.getImageMatrix());
                        startPoint = new PointF(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        mode = 0;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        mode = 2;
                        // The midpoint and snapshot are taken only when the fingers are more than
                        // 10 px apart. This keeps a near-zero distance from being used later as a
                        // divisor.
                        startD = distance(event);
                        if (startD > 10f) {
                            midPoint = mid(event);
                            startMatrix.set(image.getImageMatrix());
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mode == 1) {
                            // The offset is measured from the down point and applied to the
                            // snapshot. For example, a down at (100,100) and a move to (130,90)
                            // translates the image by (30,-10).
                            float yx = event.getX() - startPoint.x;
                            float yy = event.getY() - startPoint.y;
                            endMatrix.set(startMatrix);
                            endMatrix.postTranslate(yx, yy);
                        } else if (mode == 2) {
                            float endD = distance(event);
                            if (endD > 10f) {
                                // The scale is the current spread divided by the starting spread,
                                // applied around the start midpoint. For example, 100 px growing
                                // to 150 px gives 1.5.
                                float bs = endD / startD;
                                endMatrix.set(startMatrix);
                                endMatrix.postScale(bs, bs, midPoint.x,
                                        midPoint.y);
                            }
                        }
                        break;
                }

                // The matrix is applied after every event. Events that do not recompute it reapply
                // the last computed matrix.
                image.setImageMatrix(endMatrix);
                Log.i("my", "w:" + image.getWidth());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning true consumes the DOWN event, so the view keeps receiving the MOVE and UP
            // events of the same gesture.
            return true;
        }
    }

    @SuppressLint("FloatMath")
    public static float distance(MotionEvent event) {
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Averages the two pointers' coordinates. For example, (0,0) and (30,40) give (15,20).
     */
    public static PointF mid(MotionEvent event) {
        float midX = (event.getX(1) + event.getX(0)) / 2;
        float midY = (event.getY(1) + event.getY(0)) / 2;
        return new PointF(midX, midY);
    }
}
