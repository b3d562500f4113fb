/*
 * Draws a vertical ruler from y = 200 to y = 1000, labelled 1, 3 and 5 米, with a dot the user
 * drags along it, and reports the dot's position as a value. onTouchEvent stores the touch y in
 * mMove and a drag state in isMove, then invalidates the view during moves. onDraw clamps that y
 * to the line and draws the dot. In states 1 and 2 it also passes the dot's y to countMoveEnd,
 * which scales it to a two-decimal value for the listener. Because reporting happens inside
 * onDraw, the listener fires on every redraw in those states, not only on touch events.
 */
package com.zentera.womaiwopai.common.activity.detail.widget.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * @desc 自定义尺子，竖直拖动小圆点在1米~5米之间取值
 * x，y代表一个点的坐标，x轴向右为正方向，y轴向下为正方向
 */

public class CustomRuleView extends View {


    private int mWidth;
    private int mHeight;
    /**
     * Receives both the scaled value and the raw dot y.
     */
    private OnValueChangeListener mListener;//数值变化的回调接口
    private int mCircleRadius = 10;//白色圆的半径
    private int mCircleYellowRadius = 5;//黄色圆的半径

    private float mOffset;//偏移量
    private VelocityTracker mVelocityTracker;//滑动速率的计算类
    private Scroller mScroller;//滑动实现类
    private int mMaxOffset;//最大偏移量

    private int mLastX;//上次x坐标值
    private int mMinVelocity;//最小滑动速率
    private float mMaxValue = 5;//最大值
    private float mMinValue = 1;//最小值
    private double mPerValue = 0.01;
    /**
     * Raw y of the last move event; reset to 0 on ACTION_DOWN and only read by onDraw.
     */
    private int mMove = 0;//触摸点y坐标
    //线的高度
    private int mLineHeight;
    /**
     * 属性
     */

    private int mLineColor = Color.WHITE;
    private int mCircleColor = Color.parseColor("#f5a623");
    private int mTextColor = Color.WHITE;
    /**
     * 画笔
     */
    private Paint mTextPaint;
    private Paint mLinePaint;
    private Paint mCircleWhitePaint;
    private Paint mCircleYellowPaint;
    /**
     * Written by onTouchEvent and refreshCirclePosition; selects which branch of onDraw places the
     * dot.
     */
    private int isMove;//0:未滑动 1.滑动中   2.滑动结束
    /**
     * Clamped dot centre y, always between 200 and mLineHeight once set by onDraw.
     */
    private int mCircleMoveLength = 0;//圆心y坐标
    private int mScale;//扫描系数

    public CustomRuleView(Context context) {
        this(context, null);
    }


    public CustomRuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Lets outside code force a drag state and redraw. State 0 puts the dot back at the middle;
     * states 1 and 2 redraw from the last mMove and report the value again.
     */
    public void refreshCirclePosition(int isMove) {
        this.isMove = isMove;
        invalidate();
    }

    public CustomRuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * @param context
     * @param attrs
     */
    protected void init(Context context, AttributeSet attrs) {
        Log.d("rule---", "init");
        mScroller = new Scroller(context);//滑动类
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//文字画笔
        mTextPaint.setTextSize(38);//px
        mTextPaint.setColor(mTextColor);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);//线画笔
        mLinePaint.setStrokeWidth(3);//线宽
        mLinePaint.setColor(mLineColor);
        mCircleWhitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);//白色圆画笔
        mCircleWhitePaint.setStrokeWidth(2);
        mCircleWhitePaint.setColor(mLineColor);
        mCircleYellowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//黄色圆画笔
        mCircleYellowPaint.setStrokeWidth(2);
        mCircleYellowPaint.setColor(mCircleColor);
    }

    /**
     * 设置变化监听
     */
    public void setOnValueChangeListener(OnValueChangeListener listener) {
        mListener = listener;
    }


    /**
     * @param w    Current width of this view.
     * @param h    Current height of this view.
     * @param oldw Old width of this view.
     * @param oldh Old height of this view.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the width is kept; the view's height is not used, so the line always ends at y =
        // 1000 whatever the view height.
        if (w > 0 && h > 0) {
            mWidth = w;
            // 线的长度固定为1000
            mLineHeight = 1000;
        }
    }

    /**
     * 绘制
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mScale = mMove;//滑动系数在onTouch的MotionEvent.ACTION_MOVE中更新
        canvas.drawLine(90, 200, 90, mLineHeight, mLinePaint);// 绘制竖线（x轴水平方向，y轴竖直方向）

        canvas.drawText("1米", 0, 250, mTextPaint);
        // Midpoint of the line: (1000 + 200) / 2 = 600.
        canvas.drawText("3米", 0, (mLineHeight + 200) / 2, mTextPaint);
        canvas.drawText("5米", 0, mLineHeight - 30, mTextPaint);
        //复位
        if (isMove == 0) {
            // The reset dot sits at 600 - 10 = 590 and is not reported to the listener.
            canvas.drawCircle(90, (mLineHeight + 200) / 2 - mCircleRadius, mCircleRadius, mCircleWhitePaint);//x-->负为居左，y-->负为居上(开始点)
            canvas.drawCircle(90, (mLineHeight + 200) / 2 - mCircleRadius, mCircleYellowRadius, mCircleYellowPaint);//x-->负为居左，y-->负为居上(开始点)
        } else if (isMove == 1) {//滑动中
            // Clamp example: mMove = 150 gives 200; mMove = 400 gives 410, since the radius is
            // added; mMove = 995 gives min(1005, 1000) = 1000.
            if (mMove >= mLineHeight) {//最大值
                mCircleMoveLength = mLineHeight;
            } else if (mMove <= 200) {//最小值
                mCircleMoveLength = 200;
            } else {
                mCircleMoveLength = Math.min(mCircleRadius + mMove, mLineHeight);//适配问题 小红点居中
            }
            canvas.drawCircle(90, mCircleMoveLength, mCircleRadius, mCircleWhitePaint);//x-->负为居左，y-->负为居上(滑动中)top->bottom
            canvas.drawCircle(90, mCircleMoveLength, mCircleYellowRadius, mCircleYellowPaint);//同上
            countMoveEnd(mCircleMoveLength);
        } else {
            // Same clamp as while dragging; state 2 is set on release or cancel.
            if (mMove >= mLineHeight) {//最大值
                mCircleMoveLength = mLineHeight;
            } else if (mMove <= 200) {//最小值
                mCircleMoveLength = 200;
            } else {
                mCircleMoveLength = Math.min(mCircleRadius + mMove, mLineHeight);//适配问题 小红点居中
            }
            System.out.println("mVi------" + mLineHeight);
            canvas.drawCircle(90, mCircleMoveLength, mCircleRadius, mCircleWhitePaint);//最大y点 固定mLineHeight
            canvas.drawCircle(90, mCircleMoveLength, mCircleYellowRadius, mCircleYellowPaint);//同上
            countMoveEnd(mCircleMoveLength);
        }
    }

    /**
     * 触摸事件，记录触摸点y坐标并刷新小圆点位置
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("rule---", "onTouchEvent-");
        final int action = event.getAction();
        final int x = (int) event.getX();

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();//初始化速率跟踪器
        }
        mVelocityTracker.addMovement(event);//将事件加入到VelocityTarcker类实例中

        switch (action) {
            // Resets the state without invalidating, so the dot keeps its drawn position until the
            // next move or redraw.
            case MotionEvent.ACTION_DOWN:
                isMove = 0;
                // Stops any fling still running on the scroller before a new gesture.
                mScroller.forceFinished(true);//滑动结束
                mLastX = x;
                mMove = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                isMove = 1;
                // Only y moves the dot; x is kept in mLastX.
                mMove = (int) event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The tracker is recycled and nulled so the next event obtains a fresh one.
                // Returning false ends handling of this event.
                isMove = 2;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                return false;
        }
        mLastX = x;
        return true;
    }

    /**
     * 根据滑动速率，执行动画，也就是根据速度决定滑动距离
     */
    private void countVelocityTracker() {
        Log.d("rule---", "countVelocityTracker-");
        // A units value of 1000 yields pixels per second. Only horizontal velocity above
        // mMinVelocity starts a fling, and mMinVelocity is 0 unless set elsewhere.
        mVelocityTracker.computeCurrentVelocity(1000);
        float xV = mVelocityTracker.getXVelocity();
        if (Math.abs(xV) > mMinVelocity)
            mScroller.fling(0, 0, (int) xV, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
    }

    //滑动结束，计算结果
    private void countMoveEnd(int mHeight) {
        /**
         * 将y坐标按线的长度换算为值，保留两位小数
         */
        float fs = ((float) mHeight / mLineHeight) * 100 / 20;
        // fs is y / mLineHeight * 5, so with a line of 1000, y = 200 gives 1.00, 600 gives 3.00
        // and 1000 gives 5.00, matching the labels. Locale.US forces a '.' separator so
        // Float.valueOf can parse the formatted string back.
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        String filesize = df.format(fs);
        System.out.println("mHeight-------------" + mHeight);
        notifyValueChange(Float.valueOf(filesize), mHeight);
    }

    /**
     * 通知回调
     *
     * @param value
     */
    private void notifyValueChange(float value, int yCoord) {
        // Without a listener the value is computed and dropped.
        if (mListener != null)
            mListener.onValueChange(value, yCoord);
    }

    /**
     * 数值变化的接口
     */
    public interface OnValueChangeListener {
        /**
         * 回调
         *
         * @param value  扫描系数
         * @param Mpoint y轴坐标
         */
        void onValueChange(float value, int Mpoint);
    }

    /**
     * Only logs and defers to the superclass; scroller positions are not read here.
     */
    @Override
    public void computeScroll() {
        Log.d("rule---", "computeScroll-");
        super.computeScroll();
    }
}
