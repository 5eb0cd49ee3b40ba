/*
 * Plain holder for one alarm's settings, filled by DBOperateDao from its table and written back
 * through the same getters.
 */
package com.fendalin.bean;

/**
 * An alarm: its time, its repeat (weekdays as Calendar numbers, Sunday = 1, or "N日" monthly),
 * its tag, ring, vibration, AI call and snooze minutes (0 = off), and whether it is on.
 */
public class AlarmClockBean {
    /**
     * Stays 0 until addAlarmData stores the alarm and assigns the row id.
     */
    private int id;
    private int hour;
    private int minute;
    private String weeks;
    /**
     * Starts empty rather than null, and DBOperateDao also turns a stored null into an empty
     * string, so callers can read it without a null check.
     */
    private String repeat = "";
    private String tag;
    /**
     * Stored as 1 or 0, and only 1 reads back as on.
     */
    private boolean onOff;
    private String ringName;
    /**
     * RingSelectActivity fills this with "default_ring_url", "no_ring_url" or a song's url taken
     * from the ring preferences.
     */
    private String ringUrl;
    private boolean vibrate;
    private boolean call;
    private int sleep;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getWeeks() {
        return weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isOnOff() {
        return onOff;
    }

    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
    }

    public String getRingName() {
        return ringName;
    }

    public void setRingName(String ringName) {
        this.ringName = ringName;
    }

    public String getRingUrl() {
        return ringUrl;
    }

    public void setRingUrl(String ringUrl) {
        this.ringUrl = ringUrl;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public boolean isCall() {
        return call;
    }

    public void setCall(boolean call) {
        this.call = call;
    }

    public int getSleep() {
        return sleep;
    }

    public void setSleep(int sleep) {
        this.sleep = sleep;
    }
}
