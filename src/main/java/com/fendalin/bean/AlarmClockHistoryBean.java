package com.fendalin.bean;

import java.util.Date;

/** One ring of an alarm: which alarm, its name and when it rang. */
public class AlarmClockHistoryBean {
    long id;
    long clockId;
    String clockName;
    Date time;
}
