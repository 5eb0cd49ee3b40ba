package com.fendalin.utils;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;

import java.util.Calendar;

public class AlarmUtil {
    /**
     * Shared by every caller, so a tap on one button followed by a tap on another within 500 ms
     * also counts as fast.
     */
    private static long lastClick;

    /**
     * The next time the alarm rings, in epoch ms: on day N of a month for a monthly repeat ("N日"),
     * on the next listed weekday (Calendar numbers, Sunday = 1), otherwise today or, once the time
     * has passed, tomorrow.
     */
    public static long calculateNextTime(int hour, int minute, String weeks, String repeat) {
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, minute);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // A weekly text such as "周…日" also ends in "日", so it is excluded here. A non-numeric day
        // throws NumberFormatException.
        if (repeat != null && repeat.endsWith("日") && !repeat.startsWith("周")) {
            int day = Integer.parseInt(repeat.substring(0, repeat.length() - 1).trim());
            // Starts from day 1 so adding a month never clamps. For example, Jan 31 plus one month
            // would become Feb 28/29 and shift the day.
            next.set(Calendar.DAY_OF_MONTH, 1);
            for (int i = 0; i < 24; i++) {
                // Months too short for the day are skipped. "31日" skips April and lands in May. 24
                // months bounds the search.
                if (day <= next.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    next.set(Calendar.DAY_OF_MONTH, day);
                    if (next.after(now)) {
                        return next.getTimeInMillis();
                    }
                    // Back to day 1 before the month is added, for the same clamping reason.
                    next.set(Calendar.DAY_OF_MONTH, 1);
                }
                next.add(Calendar.MONTH, 1);
            }
        }
        if (!TextUtils.isEmpty(weeks) && !"null".equals(weeks)) {
            // Eight tries cover today (if its time has passed) and a full week after it.
            for (int i = 0; i < 8; i++) {
                // Commas on both sides make only whole entries match. "2,4" matches day 2 but not
                // inside a longer number.
                if (("," + weeks + ",").contains("," + next.get(Calendar.DAY_OF_WEEK) + ",") && next.after(now)) {
                    return next.getTimeInMillis();
                }
                next.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        // A one-off alarm: today if the time is still ahead, else the same time tomorrow.
        if (!next.after(now)) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        return next.getTimeInMillis();
    }

    /** True for a tap within half a second of the last one. */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // The first call after start sees lastClick 0 and returns false.
        boolean fast = now - lastClick < 500;
        lastClick = now;
        return fast;
    }

    /** A short vibration, as the alarm will vibrate. */
    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // One 500 ms pulse at the device's default strength.
            vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }
}
