/*
 * Formats clock times and message timestamps into display strings from string resources, padding
 * numbers to two digits with a "00" DecimalFormat. formatPostTime decides by calendar day in the
 * default time zone: it shows the date for other days and a relative or clock time for today.
 * formatRelativeTime decides by elapsed milliseconds alone.
 */
package com.nortatia.upup.util;

import android.content.Context;

import com.nortatia.upup.R;

import java.text.DecimalFormat;
import java.util.Calendar;

public class TimeFormatter {
    public static DecimalFormat createTwoDigitFormat() {
        // The "00" pattern pads 7 to "07" and leaves 123 as "123"; a new instance is made on each
        // call.
        return new DecimalFormat("00");
    }

    public static String formatHourMinute(Context context, int hour, int minute) {
        DecimalFormat df = createTwoDigitFormat();

        return context.getString(R.string.hour_minute, df.format(hour), df.format(minute));
    }

    public static String formatPostTime(Context context, long postTime) {
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - postTime;
        Calendar cd = Calendar.getInstance();
        cd.setTimeInMillis(currentTime);

        int currentYear = cd.get(Calendar.YEAR);
        int currentDayOfYear = cd.get(Calendar.DAY_OF_YEAR);

        // From here on, cd holds the post time, so every field read below belongs to the post, not
        // to now.
        cd.setTimeInMillis(postTime);
        int postYear = cd.get(Calendar.YEAR);
        int postDayOfYear = cd.get(Calendar.DAY_OF_YEAR);

        DecimalFormat df = TimeFormatter.createTwoDigitFormat();

        String timeTag = "";
        // The test is by calendar date, not by 24 hours, so a post at 23:59 read at 00:01 shows
        // its month and day.
        if (currentYear != postYear || currentDayOfYear != postDayOfYear) { // 非同一天
            timeTag = context.getString(R.string.month_day, df.format(cd.get(Calendar.MONTH) + 1), df.format(cd.get(Calendar.DATE)));
        } else {
            // A post later today than now shows month, day and clock time.
            if (timeDiff < 0) { // 在未来
                timeTag = context.getString(R.string.month_day_hour_day, df.format(cd.get(Calendar.MONTH) + 1), df.format(cd.get(Calendar.DATE)),  df.format(cd.get(Calendar.HOUR_OF_DAY)), df.format(cd.get(Calendar.MINUTE)));
            } else if (timeDiff < (60 * 1000)) { // 小于1分钟
                timeTag = "刚刚";
            } else if (timeDiff < (60 * 60 * 1000)) { // 小于1小时
                // Minutes are truncated, so a difference of 150,000 ms shows 2.
                timeTag = context.getString(R.string.minutes_ago, timeDiff / 1000 / 60);
            } else {
                // A post older than an hour but from the same day shows its own clock time.
                timeTag = context.getString(R.string.hour_minute, df.format(cd.get(Calendar.HOUR_OF_DAY)), df.format(cd.get(Calendar.MINUTE)));
            }
        }

        return timeTag;
    }

    public static String formatRelativeTime(Context context, long time) {
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - time;

        DecimalFormat df = createTwoDigitFormat();
        Calendar cd = Calendar.getInstance();
        cd.setTimeInMillis(time);

        // Only elapsed time counts here: 25 hours ago shows the date, and 90 minutes ago shows 1
        // hour.
        if (timeDiff >= 1000 * 60 * 60 * 24) {
            return context.getString(R.string.month_day, df.format(cd.get(Calendar.MONTH) + 1), df.format(cd.get(Calendar.DATE)));
        } else if (timeDiff >= 1000 * 60 * 60) {
            return context.getString(R.string.hour_ago, timeDiff / 1000 / 60 / 60);
        } else {
            // Under one minute this shows 0. A future time gives a negative difference that also
            // lands here, so −30,000 ms shows 0 and −90,000 ms shows −1.
            return context.getString(R.string.minutes_ago, timeDiff / 1000 / 60);
        }
    }
}
