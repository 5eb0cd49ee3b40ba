/*
 * Writes WorldTime objects into an ObjectBox store. put reads the four string fields and the
 * select flag through the entity's getters and sends them to the native cursor in two collect
 * calls. It then writes the assigned id back with setId, and the nested Factory lets WorldTime_
 * create a cursor for each transaction.
 */
package com.fendalin.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.internal.CursorFactory;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;

@SuppressWarnings("unused")
public final class WorldTimeCursor extends Cursor<WorldTime> {
    private static final WorldTime_.WorldTimeIdGetter ID_GETTER = WorldTime_.__ID_GETTER;


    private final static int __ID_time = WorldTime_.time.id;
    private final static int __ID_city = WorldTime_.city.id;
    private final static int __ID_country = WorldTime_.country.id;
    private final static int __ID_pinyin = WorldTime_.pinyin.id;
    private final static int __ID_select = WorldTime_.select.id;

    public WorldTimeCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, WorldTime_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(WorldTime entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(WorldTime entity) {
        String time = entity.getTime();
        // A null string gets slot id 0, so that slot is skipped. For example, a WorldTime with
        // only city set sends city under its id and zeros for the other three strings.
        int __id1 = time != null ? __ID_time : 0;
        String city = entity.getCity();
        int __id2 = city != null ? __ID_city : 0;
        String country = entity.getCountry();
        int __id3 = country != null ? __ID_country : 0;
        String pinyin = entity.getPinyin();
        int __id4 = pinyin != null ? __ID_pinyin : 0;

        // The first call carries flag 1, key 0 and only the strings. The second carries flag 2,
        // the real id and select as 1L or 0L, and returns the id, so the two calls must keep this
        // order.
        collect400000(cursor, 0L, 1, __id1, time, __id2, city, __id3, country, __id4, pinyin);

        long __assignedId = collect004000(cursor, entity.getId(), 2, __ID_select, entity.isSelect() ? 1L : 0L, 0, 0L,
                0, 0L, 0, 0L);
        entity.setId(__assignedId);
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<WorldTime> {
        @Override
        public Cursor<WorldTime> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new WorldTimeCursor(tx, cursorHandle, boxStore);
        }
    }
}
