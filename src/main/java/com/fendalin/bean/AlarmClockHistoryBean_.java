/*
 * Describes the AlarmClockHistoryBean entity to ObjectBox: its entity id and names, and the four
 * properties id, clockId, clockName and time with their ordinals, ids and Java types. It also
 * holds the cursor factory used for writes and the getter that reads an object's id. The
 * EntityInfo methods only return these static values, and MyObjectBox registers __INSTANCE with
 * the store builder.
 */
package com.fendalin.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.annotation.apihint.Internal;

import java.util.Date;

public final class AlarmClockHistoryBean_ implements EntityInfo<AlarmClockHistoryBean> {
    public static final Class<AlarmClockHistoryBean> __ENTITY_CLASS = AlarmClockHistoryBean.class;

    public static final String __DB_NAME = "AlarmClockHistoryBean";

    /**
     * Entity id 1 and the property ids 1 to 4 below must match the ids declared for this entity in
     * MyObjectBox.
     */
    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "AlarmClockHistoryBean";

    public static final CursorFactory<AlarmClockHistoryBean> __CURSOR_FACTORY = new AlarmClockHistoryBeanCursor.Factory();
    @Internal
    static final AlarmClockHistoryBeanIdGetter __ID_GETTER = new AlarmClockHistoryBeanIdGetter();
    /**
     * __INSTANCE is created before the Property fields because static fields initialize top to
     * bottom and each Property takes __INSTANCE as its owner; placed below them, it would still be
     * null when they are built.
     */
    public static final AlarmClockHistoryBean_ __INSTANCE = new AlarmClockHistoryBean_();

    /**
     * The second and third arguments are the ordinal and the property id; the trailing true marks
     * id as the entity's id property.
     */
    public final static Property<AlarmClockHistoryBean> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<AlarmClockHistoryBean> clockId = new Property<>(__INSTANCE, 1, 2, long.class, "clockId");

    public final static Property<AlarmClockHistoryBean> clockName = new Property<>(__INSTANCE, 2, 3, String.class, "clockName");

    public final static Property<AlarmClockHistoryBean> time = new Property<>(__INSTANCE, 3, 4, Date.class, "time");

    @SuppressWarnings("unchecked")
    public final static Property<AlarmClockHistoryBean>[] __ALL_PROPERTIES = new Property[]{
        id,
            clockId,
            clockName,
            time,
    };

    public final static Property<AlarmClockHistoryBean> __ID_PROPERTY = id;

    @Override
    public Property<AlarmClockHistoryBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<AlarmClockHistoryBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<AlarmClockHistoryBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<AlarmClockHistoryBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Class<AlarmClockHistoryBean> getEntityClass() {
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
    static final class AlarmClockHistoryBeanIdGetter implements IdGetter<AlarmClockHistoryBean> {
        @Override
        public long getId(AlarmClockHistoryBean object) {
            return object.id;
        }
    }

}
