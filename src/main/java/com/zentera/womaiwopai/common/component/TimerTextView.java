/*
 * A countdown TextView that decrements day, hour, minute and second fields once per second by
 * posting itself on the view's handler. setTimes supplies the starting values and the total ms,
 * and beginRun clears any pending post and ticks immediately. Each tick either detects all zeros
 * (it sets the state to true and stops) or decrements, formats the text and reposts after 1000 ms.
 * The format depends on flag, then isTag, then whether ms exceeds one day. The default branch
 * prefixes "去支付". No callback is fired at zero; callers poll isState.
 */
package com.zentera.womaiwopai.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TimerTextView extends TextView implements Runnable {

    private long mday;// 天
    private long mhour;// 小时
    private long mmin;// 分钟
    private long msecond;// 秒
    private long ms;// 时间长度
    private boolean run = false; // 是否启动了
    private String strTime;
    private String flag = "";
    private boolean time_state = false; // 运行状态
    private String mDayString;
    private String mHourString;
    private String mSecondString;
    private boolean isTag;

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * times needs four elements in the order day, hour, minute, second. ms only selects the day or
     * clock format and does not change while counting.
     */
    public void setTimes(long[] times, long ms) {
        mday = times[0];
        mhour = times[1];
        mmin = times[2];
        msecond = times[3];

        this.ms = ms;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    // 倒计时计算
    private void ComputeTime() {
        // Borrowing example: 0 days 01:00:00 becomes 0 days 00:59:59, and 1 day 00:00:00 becomes 0
        // days 23:59:59.
        msecond--;
        if (msecond < 0) {
            mmin--;
            msecond = 59;
            if (mmin < 0) {
                mmin = 59;
                mhour--;
                if (mhour < 0) {
                    mhour = 23;
                    mday--;
                }
            }
        }
    }

    public boolean isRun() {
        return run;
    }

    public boolean isState() {
        return time_state;
    }

    /**
     * Returns the value that was just set.
     */
    public boolean setState(boolean time_state) {
        this.time_state = time_state;
        return time_state;
    }

    /**
     * The no-argument overload keeps the isTag value from an earlier call, which is false by
     * default.
     */
    public void beginRun(boolean isTag) {
        run = true;
        this.isTag = isTag;
        // Clearing pending posts prevents a second chain from running alongside the first, which
        // would double the tick rate.
        this.removeCallbacks(this);
        this.run();
    }

    public void beginRun() {
        run = true;
        this.removeCallbacks(this);
        this.run();
    }

    public void stopRun() {
        run = false;
    }

    @Override
    public void run() {
        if (run) {
            // The zero check comes before the decrement, so 00:00:00 stays on screen for one
            // second before the state flips and ticking ends.
            if (mday == 0 && mhour == 0 && mmin == 0 && msecond == 0) {
                setState(true);
                stopRun();
            } else {
                ComputeTime();
                if (flag.equals("1")) { // 针对1者的
                    // 86,400,000 ms is one day. Exactly one day or less uses the clock format.
                    if (ms > 24 * 60 * 60 * 1000) {
                        strTime = mday + "天:";
                    } else if (ms <= 24 * 60 * 60 * 1000) {
                        // With flag "1" the clock is not padded; 5 h 3 min 9 s shows "5:3:9".
                        strTime = mhour + ":" + mmin + ":" + msecond;
                    }
                } else if (isTag) { // 为了适应竞拍大厅 显示时间用
                    if (ms > 24 * 60 * 60 * 1000) {
                        if (mday < 10) {
                            mDayString = "" + mday;
                        } else {
                            mDayString = "" + mday;
                        }
                        strTime = mday + "天";
                    } else if (ms <= 24 * 60 * 60 * 1000) {
                        // mDayString receives the hour and mHourString the minute, each
                        // zero-padded to two digits.
                        if (mhour < 10) {
                            mDayString = "0" + mhour;
                        } else {
                            mDayString = "" + mhour;
                        }
                        if (mmin < 10) {
                            mHourString = "0" + mmin;
                        } else {
                            mHourString = "" + mmin;
                        }
                        if (msecond < 10) {
                            mSecondString = "0" + msecond;
                        } else {
                            mSecondString = "" + msecond;
                        }
                        strTime = mDayString + ":" + mHourString + ":"
                                + mSecondString;
                    }
                } else { // 非1者的
                    if (ms > 24 * 60 * 60 * 1000) {// 天
                        // Over a day, the default branch shows "去支付" followed by the day count and
                        // "天".
                        strTime = "去支付" + mday + "天";
                    } else if (ms <= 24 * 60 * 60 * 1000) {// 小时
                        if (mhour < 10) {
                            mDayString = "0" + mhour;
                        } else {
                            mDayString = "" + mhour;
                        }
                        if (mmin < 10) {
                            mHourString = "0" + mmin;
                        } else {
                            mHourString = "" + mmin;
                        }
                        if (msecond < 10) {
                            mSecondString = "0" + msecond;
                        } else {
                            mSecondString = "" + msecond;
                        }
                        // For example, 2 h 5 min 30 s shows "去支付02:05:30".
                        strTime = "去支付" + mDayString + ":" + mHourString + ":"
                                + mSecondString;
                    }

                }
                this.setText(strTime);
                // Reposts the same Runnable so that the next tick runs after one second.
                this.postDelayed(this, 1000);
            }
        } else {
            // When run is false, this drops any remaining post and ends the chain.
            this.removeCallbacks(this);
        }
    }
}
