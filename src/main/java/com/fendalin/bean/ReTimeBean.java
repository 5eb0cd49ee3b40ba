package com.fendalin.bean;

import java.io.Serializable;

/**
 * A countdown: its length and the time already run, as the timer screen saves and restores it.
 */
public class ReTimeBean implements Serializable {
    /** Length of the countdown in seconds. */
    private long duration;
    /** When the running stretch started, in ms; 0 while paused. */
    private long nowLoopTime;
    /** Time already run in earlier stretches, in ms. */
    private long cacheTime;
    /**
     * Whether the countdown is running; nowLoopTime is 0 while this is false.
     */
    private boolean run;
    private String remind;
    private long createTime;

    /**
     * Seconds, while the other times are ms, e.g. 60 here matches 60000 ms run.
     */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getNowLoopTime() {
        return nowLoopTime;
    }

    public void setNowLoopTime(long nowLoopTime) {
        this.nowLoopTime = nowLoopTime;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public boolean isRun() {
        return run;
    }

    public void setRun(boolean run) {
        this.run = run;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
