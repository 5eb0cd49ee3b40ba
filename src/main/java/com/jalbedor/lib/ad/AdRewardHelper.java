/*
 * Grants and checks ad-free periods earned from reward ads, and measures weekday-only waiting time
 * for a review period. recordAdReward keeps a per-day count and an expiry timestamp through
 * SPUtils; isAdFree compares that expiry with the clock, and getTodayAdCount reads the same count.
 * hasElapsedMinutes parses an hour-precision timestamp and hands it to minutesExcludingWeekends,
 * and isReviewPeriodPassed fixes its threshold at two days.
 */
package com.jalbedor.lib.ad;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AdRewardHelper {
    /**
     * When true, isAdFree returns true without reading the stored expiry.
     */
    public static boolean adFree = false;

    //计算除去周末之外经过的分钟数
    private static long minutesExcludingWeekends(Date start, Date end) {
        // Walks forward one hour at a time from start, and for each step on a weekday adds the
        // milliseconds up to the next hour boundary or to end, whichever comes first. Example:
        // start Friday 22:00 and end Monday 01:30 give 120 + 60 + 30 = 210 minutes. The day of
        // week follows the default time zone.
        Calendar cal = Calendar.getInstance();
        cal.setTime(start);
        long total = 0;
        while (cal.getTime().before(end)) {
            int dow = cal.get(Calendar.DAY_OF_WEEK);
            if (dow != Calendar.SATURDAY && dow != Calendar.SUNDAY) {
                Date endOfHour = nextHourStart(cal);
                // Math.min caps the last, partial hour at end so the tail is not counted as a full
                // hour.
                total += Math.min(end.getTime(), endOfHour.getTime()) - cal.getTimeInMillis();
            }
            cal.add(Calendar.HOUR_OF_DAY, 1);
        }
        // Integer division drops leftover seconds.
        return total / 60000;
    }

    private static String todayKey() {
        // Day key in yyyyMMdd form, compared with last_ad_date to detect a new day.
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
    }

    private static Date nextHourStart(Calendar c) {
        Calendar n = (Calendar) c.clone();
        n.add(Calendar.HOUR_OF_DAY, 1);
        n.set(Calendar.MINUTE, 0);
        n.set(Calendar.SECOND, 0);
        n.set(Calendar.MILLISECOND, 0);
        return n.getTime();
    }
    private static final String KEY_AD_FREE_UNTIL    = "ad_free_until";

    /** 判断当前是否处于免广告期 */
    public static boolean isAdFree() {
        if(adFree){
            return true;
        }
        // Expiry in epoch milliseconds; 0 when no reward was ever recorded, so the check below
        // fails.
        long until = SPUtils.getInstance().getLong(KEY_AD_FREE_UNTIL,0);
        long now = System.currentTimeMillis();
        if (now < until) {
            long remaining = until - now;
            long minutes = remaining / 60000;
            // Example: 125000 ms remaining logs 2 minutes 5 seconds.
            long seconds = (remaining / 1000) % 60;
            LogUtils.d("csjlog---免广告中", "剩余免广告时间: " + minutes + " 分 " + seconds + " 秒");
        } else {
            LogUtils.d("csjlog---不免广告");
        }
        return now < until;
    }
    public static boolean hasElapsedMinutes(String lastApplyStr, int minutesNeeded) {
        // Parses only to the hour, so start falls on an hour boundary and the hourly walk lines up
        // with clock hours.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时");
        try {
            Date start = sdf.parse(lastApplyStr);
            long elapsed = minutesExcludingWeekends(start, new Date());
            if (elapsed >= minutesNeeded) {
                return true;
            } else {
                long remaining = minutesNeeded - elapsed;
                // Example: 150 minutes remaining logs 2 hours 30 minutes.
                LogUtils.d("csjlog_审核", "还剩下: " + remaining / 60 + " 小时 " + remaining % 60 + " 分钟");
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // A string that cannot be parsed counts as the period having passed.
            return true;
        }
    }

    /** 提交审核后计算是否到期（单位转为分钟：2天 = 2880分钟） */
    public static boolean isReviewPeriodPassed(String applyStr) {
        return hasElapsedMinutes(applyStr, 2 * 24 * 60);  // 2880分钟
    }

    public static void recordAdReward() {
        String savedDate = SPUtils.getInstance().getString("last_ad_date", "");
        String today = todayKey();
        int count = SPUtils.getInstance().getInt("ad_count", 0);

        // 如果不是今天，重置计数
        if (!savedDate.equals(today)) {
            // A count saved on an earlier day is ignored, so each day allows three rewards.
            count = 0;
        }

        if (count < 3) {
            count++;
            long now = System.currentTimeMillis();
            // Each reward overwrites the expiry from now rather than extending it: the first and
            // second give one hour, the third gives 24 hours.
            if (count == 1 || count == 2) {
                long freeUntil = now + 60 * 60 * 1000; // 免广告1小时
                SPUtils.getInstance().put(KEY_AD_FREE_UNTIL, freeUntil);
            } else if (count == 3) {
                long freeUntil = now + 24 * 60 * 60 * 1000;
                SPUtils.getInstance().put(KEY_AD_FREE_UNTIL, freeUntil);
            }
            SPUtils.getInstance().put("ad_count", count);
            SPUtils.getInstance().put("last_ad_date", today);
        } else {
            LogUtils.d("今日广告奖励已达上限");
        }
    }

    public static int getTodayAdCount() {
        String savedDate = SPUtils.getInstance().getString("last_ad_date", "");
        if (!savedDate.equals(todayKey())) {
            // A count saved on an earlier day reads as zero without changing storage.
            return 0;
        }
        return SPUtils.getInstance().getInt("ad_count", 0);
    }
}
