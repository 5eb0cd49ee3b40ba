package com.fendalin.bean;

import java.util.Date;

/** One ring of an alarm: which alarm, its name and when it rang. */
public class AlarmClockHistoryBean {
    public long id;
    public long clockId;
    public String clockName;
    /**
     * May be null; the history list then shows an empty time.
     */
    public Date time;
}
