/*
 * Keeps alarms in one SQLite table, reached through a single shared helper. values and read map an
 * AlarmClockBean to a row and back, storing booleans as 1 or 0 and leaving the id to the table on
 * insert. Inserts, updates and deletes match on id, and reads close their cursors before
 * returning.
 */
package com.fendalin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fendalin.bean.AlarmClockBean;

import java.util.ArrayList;
import java.util.List;

/** The alarms, kept in SQLite. */
public class DBOperateDao extends SQLiteOpenHelper {
    private static final String TABLE = "alarm_clock";
    private static DBOperateDao instance;

    private DBOperateDao(Context context) {
        super(context, "alarm_clock.db", null, 1);
    }

    public static synchronized DBOperateDao getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so that the shared helper does not hold on to the
            // screen that first asked for it.
            instance = new DBOperateDao(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names here must match those used by values and read. The table is made only when
        // the database file is first created at version 1.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, hour INTEGER, minute INTEGER,"
                + " weeks TEXT, repeat TEXT, tag TEXT, on_off INTEGER, ring_name TEXT, ring_url TEXT,"
                + " vibrate INTEGER, call INTEGER, sleep INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * id is not put, so insert lets AUTOINCREMENT choose it and update never changes it.
     */
    private static ContentValues values(AlarmClockBean bean) {
        ContentValues v = new ContentValues();
        v.put("hour", bean.getHour());
        v.put("minute", bean.getMinute());
        v.put("weeks", bean.getWeeks());
        v.put("repeat", bean.getRepeat());
        v.put("tag", bean.getTag());
        v.put("on_off", bean.isOnOff() ? 1 : 0);
        v.put("ring_name", bean.getRingName());
        v.put("ring_url", bean.getRingUrl());
        v.put("vibrate", bean.isVibrate() ? 1 : 0);
        v.put("call", bean.isCall() ? 1 : 0);
        v.put("sleep", bean.getSleep());
        return v;
    }

    private static AlarmClockBean read(Cursor c) {
        AlarmClockBean bean = new AlarmClockBean();
        bean.setId(c.getInt(c.getColumnIndexOrThrow("id")));
        bean.setHour(c.getInt(c.getColumnIndexOrThrow("hour")));
        bean.setMinute(c.getInt(c.getColumnIndexOrThrow("minute")));
        bean.setWeeks(c.getString(c.getColumnIndexOrThrow("weeks")));
        String repeat = c.getString(c.getColumnIndexOrThrow("repeat"));
        // Keeps the bean's repeat non-null even for rows stored with no repeat.
        bean.setRepeat(repeat == null ? "" : repeat);
        bean.setTag(c.getString(c.getColumnIndexOrThrow("tag")));
        // Any value other than 1 reads as false.
        bean.setOnOff(c.getInt(c.getColumnIndexOrThrow("on_off")) == 1);
        bean.setRingName(c.getString(c.getColumnIndexOrThrow("ring_name")));
        bean.setRingUrl(c.getString(c.getColumnIndexOrThrow("ring_url")));
        bean.setVibrate(c.getInt(c.getColumnIndexOrThrow("vibrate")) == 1);
        bean.setCall(c.getInt(c.getColumnIndexOrThrow("call")) == 1);
        bean.setSleep(c.getInt(c.getColumnIndexOrThrow("sleep")));
        return bean;
    }

    /** Stores a new alarm and answers its id. */
    public long addAlarmData(AlarmClockBean bean) {
        // insert answers -1 when the row cannot be written, and that value then becomes the bean's
        // id.
        long id = getWritableDatabase().insert(TABLE, null, values(bean));
        bean.setId((int) id);
        return id;
    }

    public void updateAlarmData(AlarmClockBean bean) {
        // An id that matches no row changes nothing.
        getWritableDatabase().update(TABLE, values(bean), "id = ?", new String[]{String.valueOf(bean.getId())});
    }

    public void deleteAlarmData(int id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }

    /** The alarm with this id, or null. */
    public AlarmClockBean alterAlarmData(int id) {
        // Try-with-resources closes the cursor on both return paths, and only the first matching
        // row is read.
        try (Cursor c = getReadableDatabase().query(TABLE, null, "id = ?", new String[]{String.valueOf(id)}, null, null, null)) {
            return c.moveToFirst() ? read(c) : null;
        }
    }

    /** All alarms, in the order they were added. */
    public List<AlarmClockBean> getAllAlarmData() {
        List<AlarmClockBean> all = new ArrayList<>();
        // Rows are ordered by id ascending, and an empty table gives an empty list.
        try (Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                all.add(read(c));
            }
        }
        return all;
    }
}
