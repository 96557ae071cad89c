/*
 * Picks the first matching bucket by elapsed milliseconds, then by calendar days in the device's
 * default time zone, and formats anything a week or more back with SimpleDateFormat in the China
 * locale.
 */
package com.galsavo.mimi.other;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * How long ago a moment was, in words: 刚刚, N分钟前, N小时前, 昨天, N天前, then the date.
 */
public final class GetTimeAgo {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private GetTimeAgo() {}

    /** @param time the moment in milliseconds since the epoch */
    public static String getTimeAgo(long time) {
        long now = System.currentTimeMillis();
        long diff = now - time;
        // A moment in the future gives a negative diff and also lands here.
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        // Hours are used only within the same calendar day: 23:00 yesterday seen at 01:00 is 2
        // hours back but falls through to 昨天.
        if (diff < DAY && sameDay(time, now)) {
            return diff / HOUR + "小时前";
        }
        long days = daysBetween(time, now);
        if (days <= 1) {
            return "昨天";
        }
        if (days < 7) {
            return days + "天前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    private static boolean sameDay(long a, long b) {
        return daysBetween(a, b) == 0;
    }

    /** Calendar days from a to b. */
    private static long daysBetween(long a, long b) {
        // Rounding keeps a 23- or 25-hour day around a daylight-saving change counting as one day.
        return Math.round((startOfDay(b) - startOfDay(a)) / (double) DAY);
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
