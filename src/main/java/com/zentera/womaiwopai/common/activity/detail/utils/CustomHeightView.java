/*
 * Draws a size ruler over an image. A horizontal dimension line with a label runs along the top,
 * and a vertical one runs down the left side with its label spelled one character per row.
 * setImageMeasure supplies the image's own width and height, and setMessage supplies the two
 * labels; both must be set before a draw for the markings to land in place. onDraw scales the
 * image width to the view height to find how wide the drawn image is, and it offsets the top
 * markings by the resulting margin when the image is not wider than tall.
 */
package com.zentera.womaiwopai.common.activity.detail.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class CustomHeightView extends ImageView {

    /**
     * Original image size from setImageMeasure, 0 until it is called.
     */
    private int width, height;

    private Paint mPaint = new Paint();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint rectPaint = new Paint();
    /**
     * Text bounds of the horizontal label, filled during onDraw.
     */
    private Rect rect = new Rect();
    /**
     * Labels: index 0 is the horizontal one and index 1 the vertical one. A non-empty array needs
     * at least two entries, and index 1 must not be null, because onDraw splits it first.
     */
    private String[] measure;
    /**
     * Width the image occupies in the view, recomputed on each draw and used as the top ruler's
     * length.
     */
    private int lineWidth;
    private boolean isShowMeasure = true;
    private boolean isScenceImg = false;
    /**
     * Horizontal offset of the drawn image inside the view, recomputed on each draw.
     */
    int x;

    public CustomHeightView(Context context) {
        super(context);
    }

    public CustomHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Only this constructor sets CENTER_INSIDE scaling.
     */
    public CustomHeightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.CENTER_INSIDE);

    }
    
	public void isShowMeasure(boolean isShowMeasure) {
		this.isShowMeasure = isShowMeasure;
	}
    
    /**
     * Scene images switch the view to a software layer, but only on API 11 and later, where
     * setLayerType exists.
     */
    public void setScenceImg(boolean isScenceImg) {
    	this.isScenceImg = isScenceImg;
    	if (isScenceImg && Build.VERSION.SDK_INT>=11) {
    		  setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
    }

    public void setMessage(String[] measure) {
        this.measure = measure;
    }

    /**
     * 为图片的宽高添值，用来画尺码的线
     *
     * @param width  图片的原始宽
     * @param height 图片的原始高
     */
    public void setImageMeasure(int width, int height) {
        this.width = width;
        this.height = height;
    }
    
    /**
     * Last bitmap passed to setImageBitmap.
     */
    Bitmap bm ;

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        this.bm  = bm;
    }

    @Override
    public Drawable getDrawable() {
        return super.getDrawable();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int bwidth = width;
        int height = this.height;
        int contentIvWidth = getWidth() ;
        // The 0.1 factors cancel, so sy is the view height over the image height. Example: view
        // height 1000, image 400x500 gives sy 2.0 and tempContentIvHeight 800. An image height of 0 gives a
        // float infinity or NaN rather than an exception, and the cast then yields 0.
        float sy = (float) (getHeight() * 0.1) / (float) (height * 0.1);
        int tempContentIvHeight = (int) (bwidth * sy);
        // A landscape image (width greater than height) spans the whole view width, and otherwise
        // lineWidth is the scaled image width. When both sizes are 0, neither branch runs and
        // lineWidth keeps its previous value.
        if (width > this.height) {
            lineWidth = getWidth() ;
        }else if (this.height != 0) {
            lineWidth = tempContentIvHeight;
        }

        int lineHeight = getHeight();
        // Margin that centers lineWidth in the view: a 1080 px view with lineWidth 800 gives x =
        // 540 - 400 = 140.
        x = getWidth() / 2 - lineWidth / 2;
        
        if (isScenceImg) {
		}
        
        if (isShowMeasure && measure != null && measure.length != 0) {

            // The empty pattern splits the label into single characters, one per row of the
            // vertical text.
            String[] mSub = measure[1].split("");
            paint.setStrokeWidth(4f);
            paint.setColor(Color.parseColor("#ff5261"));

            paint.setAntiAlias(true);
            // Sets 30 px start and top padding on every draw that shows markings.
            setPaddingRelative(30, 30, 0, 0);

            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // Zero-width column at x 5 spanning the view height, used only for its vertical
            // center. targetRect below is a zero-height row at y 5 across lineWidth, used for its
            // horizontal center and for the baseline.
            Rect targetRect1 = new Rect(5, 0, 5, lineHeight); //矩形
            Rect targetRect = new Rect(0, 5, lineWidth, 5); //矩形

            // These read rect before getTextBounds fills it further down, so they hold the
            // horizontal label's bounds from the previous draw, and 0 on the first one.
            int text_w = rect.width();
            int text_h = rect.height();

            // Baseline that centers text vertically on y 5. Ascent is negative, so ascent -30 and
            // descent 8 give (10 + 30 - 8) / 2 = 16. The vertical characters also use this value
            // as their horizontal position.
            int baseline = (targetRect.bottom + targetRect.top - fontMetrics.ascent - fontMetrics.descent) / 2;
            rectPaint.setAntiAlias(true);
            rectPaint.setColor(Color.parseColor("#F5F5F5"));

            rectPaint.setStrokeWidth(20f);
            rectPaint.setStyle(Paint.Style.FILL);

            mPaint.setStrokeWidth(4f);
            mPaint.setColor(Color.parseColor("#4b4b4b"));
            mPaint.setTextSize(36f);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setAntiAlias(true);

            // The vertical label is skipped when it is empty or equals "nullcm", while the
            // horizontal check below compares against "null cm", with a space.
            if (!TextUtils.isEmpty(measure[1]) && !"nullcm".equals(measure[1])) {
                if (width > this.height) {
                    // Ticks sit at y 33 and lineHeight - 3. The line between them is drawn as two
                    // segments that stop at one third and two thirds of the height, leaving the
                    // middle open for the label. For a height of 900, the segments run 33 to 297
                    // and 897 to 600.
                    canvas.drawLine(0, 33, 20, 33, paint);
                    canvas.drawLine(0, lineHeight - 3, 20, lineHeight - 3, paint);
                    canvas.drawLine(10, 33, 10, lineHeight / 3 - 3, paint);
                    canvas.drawLine(10, lineHeight - 3, 10, lineHeight * 2 / 3, paint);
                    canvas.drawRect(new RectF(2, targetRect1.centerY() - 70, targetRect1.centerX() + text_h / 2 + 5, targetRect1.centerY() + 70), rectPaint);
                    for (int i = 0; i < mSub.length; i++) {
                        // Characters stack text_h apart, starting two rows and 10 px above the
                        // vertical center.
                        canvas.drawText(mSub[i], baseline + 3, targetRect1.centerY() + text_h * i - text_h * 2 - 10, mPaint);
                    }

                } else {
                    canvas.drawLine(0, 33, 20, 33, paint);
                    canvas.drawLine(0, lineHeight - 3, 20, lineHeight - 3, paint);
                    canvas.drawLine(10, 33, 10, lineHeight / 3 - 3, paint);
                    canvas.drawLine(10, lineHeight - 3, 10, lineHeight * 2 / 3, paint);
                    canvas.drawRect(new RectF(x, targetRect1.centerY() - text_h - 20, targetRect1.centerX() + text_h / 2 + 5, targetRect1.centerY() + text_h + 20), rectPaint);
                    for (int i = 0; i < mSub.length; i++) {
                        canvas.drawText(mSub[i], x + baseline + 5, targetRect1.centerY() + text_h * i - text_h * 2 - 10, mPaint);
                    }

                }
            }

            if (!TextUtils.isEmpty(measure[0]) && !"null cm".equals(measure[0])) {
                mPaint.getTextBounds(measure[0], 0, measure[0].length(), rect);

                // Background box behind the top label, centered on lineWidth / 2 and one text
                // height tall.
                canvas.drawRect(new RectF(targetRect.centerX() - text_w / 2, 0, targetRect.centerX() + text_w / 2, text_h), rectPaint);

                if (width > this.height) {
                    // Ticks sit at x 30 and lineWidth - 3, and the segments leave lineWidth / 3 to
                    // lineWidth * 2 / 3 open for the text.
                    canvas.drawLine(30, 0, 30, 20, paint);
                    canvas.drawLine(lineWidth - 3, 0, lineWidth - 3, 20, paint);
                    canvas.drawLine(30, 10, lineWidth / 3 - 5, 10, paint);
                    canvas.drawLine(lineWidth - 5, 10, lineWidth * 2 / 3, 10, paint);
                    canvas.drawText(measure[0], targetRect.centerX(), baseline + 18, mPaint);
                } else {
                    // For portrait images, the ticks and segments are placed using the offset x.
                    canvas.drawLine(x + 30, 0, x + 30, 20, paint);
                    canvas.drawLine(lineWidth - x - 1, 0, lineWidth - x - 1, 20, paint);
                    canvas.drawLine(x + 30, 10, (lineWidth + x) / 3, 10, paint);
                    canvas.drawLine(lineWidth + x, 10, (lineWidth + x) * 2 / 3, 10, paint);
                    canvas.drawText(measure[0], targetRect.centerX(), x + baseline + 18, mPaint);
                }

            }
        }

    }
}
