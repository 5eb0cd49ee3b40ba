/*
 * Describes the WorldTime entity to ObjectBox: entity id 2, its names, and six properties from id
 * to select with ordinals 0 to 5 and ids 1 to 6. It also holds the cursor factory used for writes
 * and the getter that reads ids through getId. The EntityInfo methods only return these static
 * values, and MyObjectBox registers __INSTANCE when it builds the store.
 */
package com.fendalin.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.annotation.apihint.Internal;

public final class WorldTime_ implements EntityInfo<WorldTime> {
    public static final Class<WorldTime> __ENTITY_CLASS = WorldTime.class;

    public static final String __DB_NAME = "WorldTime";

    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "WorldTime";

    public static final CursorFactory<WorldTime> __CURSOR_FACTORY = new WorldTimeCursor.Factory();
    @Internal
    static final WorldTimeIdGetter __ID_GETTER = new WorldTimeIdGetter();
    /**
     * __INSTANCE must stay above the Property fields, because static fields initialize top to
     * bottom and each Property is given __INSTANCE as its owner.
     */
    public static final WorldTime_ __INSTANCE = new WorldTime_();

    public final static Property<WorldTime> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<WorldTime> time = new Property<>(__INSTANCE, 1, 2, String.class, "time");

    public final static Property<WorldTime> city = new Property<>(__INSTANCE, 2, 3, String.class, "city");

    public final static Property<WorldTime> country = new Property<>(__INSTANCE, 3, 4, String.class, "country");

    public final static Property<WorldTime> pinyin = new Property<>(__INSTANCE, 4, 5, String.class, "pinyin");

    public final static Property<WorldTime> select = new Property<>(__INSTANCE, 5, 6, boolean.class, "select");

    @SuppressWarnings("unchecked")
    public final static Property<WorldTime>[] __ALL_PROPERTIES = new Property[]{
        id,
            time,
            city,
            country,
            pinyin,
            select,
    };

    public final static Property<WorldTime> __ID_PROPERTY = id;

    @Override
    public Property<WorldTime>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<WorldTime> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<WorldTime> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<WorldTime> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Class<WorldTime> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class WorldTimeIdGetter implements IdGetter<WorldTime> {
        @Override
        public long getId(WorldTime object) {
            // Unlike the history entity, the id is read through getId rather than a field, the
            // same accessor WorldTimeCursor uses when it writes.
            return object.getId();
        }
    }

}
