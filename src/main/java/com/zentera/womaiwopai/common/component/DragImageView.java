/*
 * Handles every touch itself. The first touch switches the view to matrix scaling, starting from
 * the fitted matrix it was showing, and records that matrix's scale as the fit scale. Each gesture
 * step starts from a saved copy of the matrix and applies the whole translation or scale since
 * that start. keepOnScreen then corrects the position before the matrix is set. A touch that goes
 * up without moving past TAP_SLOP and without a second finger finishes the Activity given through
 * setmActivity. When screen_W and screen_H are set, they cap the area the image is kept inside.
 */
package com.zentera.womaiwopai.common.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 看大图用的ImageView: 单指拖动, 双指缩放(为适屏大小的1到4倍), 图片不会被拖出屏幕(小于屏幕时居中);
 * 轻点一下关闭所在的Activity.
 */
public class DragImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;
    /**
     * Finger travel in pixels below which a touch still counts as a tap; it is also the least
     * two-finger spread that starts a zoom.
     */
    private static final int TAP_SLOP = 10;

    private Activity mActivity;
    private int screen_W;
    private int screen_H;

    private final Matrix mMatrix = new Matrix();
    /**
     * Holds the matrix at the start of the current gesture step. ACTION_MOVE always rebuilds from
     * it, so offsets are totals since that start rather than per-event steps.
     */
    private final Matrix mStartMatrix = new Matrix();
    /**
     * The fitted image's scale, read on the first touch; zoom is kept between this value and
     * MAX_ZOOM times it.
     */
    private float mFitScale = 1f;
    private float mStartX;
    private float mStartY;
    private float mStartDistance;
    private float mMidX;
    private float mMidY;
    private boolean mMoved;
    private boolean mZooming;

    public DragImageView(Context context) {
        super(context);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void setScreen_W(int screen_W) {
        this.screen_W = screen_W;
    }

    public void setScreen_H(int screen_H) {
        this.screen_H = screen_H;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable d = getDrawable();
        // With no drawable, or one without a size, there is nothing to move, so any finger lift
        // simply closes the Activity.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            if (event.getAction() == MotionEvent.ACTION_UP && mActivity != null) {
                mActivity.finish();
            }
            return true;
        }
        if (getScaleType() != ScaleType.MATRIX) {
            // 从当前适屏显示的样子开始变换
            mMatrix.set(getImageMatrix());
            float[] values = new float[9];
            mMatrix.getValues(values);
            mFitScale = values[Matrix.MSCALE_X];
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(mMatrix);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartMatrix.set(mMatrix);
                mStartX = event.getX();
                mStartY = event.getY();
                mMoved = false;
                mZooming = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mStartDistance = distance(event);
                mMidX = (event.getX(0) + event.getX(1)) / 2;
                mMidY = (event.getY(0) + event.getY(1)) / 2;
                mStartMatrix.set(mMatrix);
                // Fingers closer together than TAP_SLOP do not zoom, which also keeps the later
                // division by mStartDistance away from near-zero values. A second finger always
                // marks the gesture as moved, so it never counts as a tap.
                mZooming = mStartDistance > TAP_SLOP;
                mMoved = true;
                break;
            case MotionEvent.ACTION_MOVE:
                mMatrix.set(mStartMatrix);
                if (mZooming && event.getPointerCount() > 1) {
                    float scale = distance(event) / mStartDistance;
                    float current = currentScale(mStartMatrix);
                    // The result is clamped as a total zoom and then divided back into a step.
                    // Example: with fit 0.5 and current 1.0, fingers spread to 3 times their start
                    // give 3.0, which is cut to 0.5 × 4 = 2.0, so the step is 2.0.
                    scale = Math.max(mFitScale, Math.min(current * scale, mFitScale * MAX_ZOOM)) / current;
                    mMatrix.postScale(scale, scale, mMidX, mMidY);
                } else if (!mZooming) {
                    float dx = event.getX() - mStartX;
                    float dy = event.getY() - mStartY;
                    // The drag is applied even inside the slop; the slop only decides the tap
                    // test.
                    if (Math.abs(dx) > TAP_SLOP || Math.abs(dy) > TAP_SLOP) {
                        mMoved = true;
                    }
                    mMatrix.postTranslate(dx, dy);
                }
                keepOnScreen(d);
                setImageMatrix(mMatrix);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 剩下的手指不再接着缩放, 抬起前也不算轻点
                mZooming = false;
                mStartMatrix.set(mMatrix);
                // This is the index of the finger still down: 1 if pointer 0 lifted, otherwise 0.
                // Re-anchoring to it keeps the image from jumping when dragging resumes.
                int left = event.getActionIndex() == 0 ? 1 : 0;
                mStartX = event.getX(left);
                mStartY = event.getY(left);
                break;
            case MotionEvent.ACTION_UP:
                if (!mMoved && mActivity != null) {
                    mActivity.finish();
                }
                break;
        }
        return true;
    }

    /** 图片比屏幕小的方向上居中, 比屏幕大的方向上边缘不留空. */
    private void keepOnScreen(Drawable d) {
        // When a screen size is set, it caps the view's size, so the image is kept inside the
        // smaller of the two.
        int w = screen_W > 0 ? Math.min(screen_W, getWidth()) : getWidth();
        int h = screen_H > 0 ? Math.min(screen_H, getHeight()) : getHeight();
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        // Example: with w = 1080 and a mapped image 540 wide with left 100, dx = 270 − 100 = 170,
        // which centres it. A wider image only moves once one of its edges has come inside the
        // view.
        if (rect.width() <= w) {
            dx = (w - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < w) {
            dx = w - rect.right;
        }
        if (rect.height() <= h) {
            dy = (h - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < h) {
            dy = h - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
    }

    private static float currentScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // Only scaling and translation are applied here, so MSCALE_X is the zoom factor.
        return values[Matrix.MSCALE_X];
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
