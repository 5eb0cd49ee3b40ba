// Stand-in for ObjectBox (its native library is not served for this machine): a property of an entity; its value is read from the entity's field of the same name.
package io.objectbox;

import java.lang.reflect.Field;

public class Property<T> {
    public final int ordinal;
    public final int id;
    public final Class<?> type;
    public final String name;

    public Property(EntityInfo<T> entity, int ordinal, int id, Class<?> type, String name) {
        this(entity, ordinal, id, type, name, false, name);
    }

    public Property(EntityInfo<T> entity, int ordinal, int id, Class<?> type, String name, boolean isId, String dbName) {
        // isId and dbName are dropped, unlike ObjectBox's Property, which keeps both.
        this.ordinal = ordinal;
        this.id = id;
        this.type = type;
        this.name = name;
    }

    public Object valueOf(Object entity) {
        try {
            Field f = entity.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(entity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no property " + name, e);
        }
    }
}
