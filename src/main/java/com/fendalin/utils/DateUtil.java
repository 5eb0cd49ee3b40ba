package com.fendalin.utils;

public class DateUtil {
    /** A span of time as days, hours and minutes, e.g. "1天2小时3分钟"; under a minute "1分钟". */
    public static String formatSpan(long millis) {
        // Rounds up to whole minutes, and never below 1. 61 s gives 2分钟; 0 or a negative span
        // gives 1分钟.
        long minutes = Math.max(1, (millis + 59_999) / 60_000);
        // For example, 90 060 000 ms is 1501 minutes, which gives "1天1小时1分钟".
        long days = minutes / (24 * 60);
        long hours = minutes % (24 * 60) / 60;
        long mins = minutes % 60;
        StringBuilder s = new StringBuilder();
        if (days > 0) {
            s.append(days).append("天");
        }
        // Once days show, hours show too, even when zero: "1天0小时5分钟".
        if (days > 0 || hours > 0) {
            s.append(hours).append("小时");
        }
        return s.append(mins).append("分钟").toString();
    }
}
