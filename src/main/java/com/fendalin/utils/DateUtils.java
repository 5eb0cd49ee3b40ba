/*
 * Decides whether two dates fall on the same calendar day by comparing their yyyy-MM-dd strings,
 * formatted in the default time zone.
 */
package com.fendalin.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /**
     * Shared by every call; the pattern drops the time, so only year, month and day are compared.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static boolean isSameDay(Date date, Date otherDate){
        String dateStr = dateFormat.format(date);
        String nextStr = dateFormat.format(otherDate);
        return dateStr.equals(nextStr);
    }
}
