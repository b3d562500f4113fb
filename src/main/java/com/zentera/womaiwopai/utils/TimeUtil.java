package com.zentera.womaiwopai.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time spans and the time shown on a chat message.
 */
public class TimeUtil {

    /**
     * Hours from start to end, both "yyyy-MM-dd HH:mm", as a float string (e.g. "1.5"); "0" when
     * either cannot be read.
     */
    public static String getTimeDifferenceHour(String startTime, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            long start = format.parse(startTime).getTime();
            long end = format.parse(endTime).getTime();
            return String.valueOf((end - start) / (1000f * 60 * 60));
        } catch (ParseException e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * A message's time: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this year, otherwise
     * "yyyy-MM-dd HH:mm".
     */
    public static String dateToMessageTime(long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        Date date = time.getTime();
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (yesterday.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        if (now.get(Calendar.YEAR) != time.get(Calendar.YEAR)) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
        }
        int days = now.get(Calendar.DAY_OF_YEAR) - time.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        if (days == 1) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
    }
}
