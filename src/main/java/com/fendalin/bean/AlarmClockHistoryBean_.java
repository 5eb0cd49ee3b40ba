package com.fendalin.bean;

import io.objectbox.OooO;
import io.objectbox.OooOOOO;
import io.objectbox.OooOo0.OooO00o_2;
import io.objectbox.OooOo0.OooO0O0_2;
import io.objectbox.annotation.apihint.Internal;

import java.util.Date;

/**
 * Meta description of AlarmClockHistoryBean used by ObjectBox; names, ids and property order must
 * match the model built in MyObjectBox.
 */
public final class AlarmClockHistoryBean_ implements OooO<AlarmClockHistoryBean> {
    public static final Class<AlarmClockHistoryBean> __ENTITY_CLASS = AlarmClockHistoryBean.class;

    public static final String __DB_NAME = "AlarmClockHistoryBean";

    /**
     * Entity id 1 matches the id given to this entity in
     * MyObjectBox.buildEntityAlarmClockHistoryBean.
     */
    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "AlarmClockHistoryBean";

    public static final OooO00o_2<AlarmClockHistoryBean> __CURSOR_FACTORY = new AlarmClockHistoryBeanCursor.Factory();
    @Internal
    static final AlarmClockHistoryBeanIdGetter __ID_GETTER = new AlarmClockHistoryBeanIdGetter();
    public static final AlarmClockHistoryBean_ __INSTANCE = new AlarmClockHistoryBean_();

    /**
     * The id property is marked as the primary key; the second number is the property id, 1,
     * matching the model.
     */
    public final static OooOOOO<AlarmClockHistoryBean> id = new OooOOOO<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static OooOOOO<AlarmClockHistoryBean> clockId = new OooOOOO<>(__INSTANCE, 1, 2, long.class, "clockId");

    public final static OooOOOO<AlarmClockHistoryBean> clockName = new OooOOOO<>(__INSTANCE, 2, 3, String.class, "clockName");

    /**
     * A Date is stored as its millisecond value, as the cursor's put() shows with time.getTime().
     */
    public final static OooOOOO<AlarmClockHistoryBean> time = new OooOOOO<>(__INSTANCE, 3, 4, Date.class, "time");

    /**
     * Order must match the property index given as the second argument of each property above.
     */
    @SuppressWarnings("unchecked")
    public final static OooOOOO<AlarmClockHistoryBean>[] __ALL_PROPERTIES = new OooOOOO[]{
        id,
            clockId,
            clockName,
            time,
    };

    public final static OooOOOO<AlarmClockHistoryBean> __ID_PROPERTY = id;

    @Override
    public OooOOOO<AlarmClockHistoryBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public OooOOOO<AlarmClockHistoryBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public OooO00o_2<AlarmClockHistoryBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public OooO0O0_2<AlarmClockHistoryBean> getIdGetter() {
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

    /**
     * Reads the id field directly so the cursor can tell new objects (id 0) from stored ones.
     */
    @Internal
    static final class AlarmClockHistoryBeanIdGetter implements OooO0O0_2<AlarmClockHistoryBean> {
        @Override
        public long getId(AlarmClockHistoryBean object) {
            return object.id;
        }
    }

}
