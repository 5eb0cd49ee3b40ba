/*
 * Writes AlarmClockHistoryBean objects into an ObjectBox store. put reads the entity's fields and
 * hands them to the native cursor in a single collect call, keyed by property ids taken from
 * AlarmClockHistoryBean_. It then stores the returned id back on the entity, and the nested
 * Factory is how AlarmClockHistoryBean_ supplies a cursor per transaction.
 */
package com.fendalin.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.internal.CursorFactory;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;

import java.util.Date;

@SuppressWarnings("unused")
public final class AlarmClockHistoryBeanCursor extends Cursor<AlarmClockHistoryBean> {
    private static final AlarmClockHistoryBean_.AlarmClockHistoryBeanIdGetter ID_GETTER = AlarmClockHistoryBean_.__ID_GETTER;


    private final static int __ID_clockId = AlarmClockHistoryBean_.clockId.id;
    private final static int __ID_clockName = AlarmClockHistoryBean_.clockName.id;
    private final static int __ID_time = AlarmClockHistoryBean_.time.id;

    public AlarmClockHistoryBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AlarmClockHistoryBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(AlarmClockHistoryBean entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(AlarmClockHistoryBean entity) {
        String clockName = entity.clockName;
        // A null clockName or time is sent with slot id 0, which leaves that slot unwritten. A
        // non-null time is stored as its epoch milliseconds through Date.getTime.
        int __id2 = clockName != null ? __ID_clockName : 0;
        Date time = entity.time;
        int __id3 = time != null ? __ID_time : 0;

        // Flag 3 marks this single call as both the first and the completing one. An entity.id of
        // 0 lets the store assign a new id, and writing it back means a later put of the same
        // object updates that record instead of adding another.
        long __assignedId = collect313311(cursor, entity.id, 3,
                __id2, clockName, 0, null, 0, null,
                0, null, __ID_clockId, entity.clockId, __id3, __id3 != 0 ? time.getTime() : 0L, 0, 0L, 0,
                0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<AlarmClockHistoryBean> {
        @Override
        public Cursor<AlarmClockHistoryBean> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new AlarmClockHistoryBeanCursor(tx, cursorHandle, boxStore);
        }
    }
}
