/*
 * Formats dates with a new SimpleDateFormat on each call, which uses the default locale and time
 * zone, so concurrent callers share no formatter.
 */
package com.jalbedor.lib.ui.splash;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatUtils {
    public static String dateTimeFormat = "yyyy-MM-dd HH:mm";
    public static String dateFormat = "yyyyMMdd";
    /**
     * Local dateFormat shadows the static field of the same name. Only the argument pattern is
     * used.
     */
    public static String formatNow(String format) {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(date);
    }

    public static String formatDate(Date date, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(date);
    }

    /**
     * Rounds up to the next full hour. 14:37:12 gives "…14 15:00", and 23:30 rolls over to the
     * next day's 00:00. Output uses the current dateTimeFormat.
     */
    public static String getRightDate() {
        // 获取当前时间的 Calendar 对象
        Calendar calendar = Calendar.getInstance();
        // 取下一个整点
        calendar.add(Calendar.HOUR, 1);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return formatDate(calendar.getTime(), dateTimeFormat);
    }
}
