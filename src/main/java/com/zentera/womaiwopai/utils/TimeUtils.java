/*
 * Splits a millisecond duration into days, hours, minutes and seconds and joins them as "d:h:m:s"
 * with no zero padding, dropping the leftover milliseconds.
 */
package com.zentera.womaiwopai.utils;

public class TimeUtils {
    public static String formatTime(Long time) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        // Unboxing throws NullPointerException when time is null. Example: 90061000 ms gives day
        // 1, which leaves 3661000, then hour 1, minute 1 and second 1, so the result is "1:1:1:1".
        Long  day = time / dd;
        Long  hour = (time - day * dd) / hh;
        Long  minute = (time - day * dd - hour * hh) / mi;
        Long  second = (time - day * dd - hour * hh - minute * mi) / ss;
        Long  milliSecond = time - day * dd - hour * hh - minute * mi - second * ss;

        StringBuffer sb = new StringBuffer();
        if (day >= 0) {
            sb.append(day+":");
        }
        if (hour >= 0) {
            sb.append(hour+":");
        }
        if (minute >= 0) {
            sb.append(minute+":");
        }
        if (second >= 0) {
            sb.append(second);
        }

        return sb.toString();
    }
}
