// Stand-in for ObjectBox (its native library is not served for this machine): the description of an entity.
package io.objectbox;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public interface EntityInfo<T> {
    Property<T>[] getAllProperties();

    Property<T> getIdProperty();

    CursorFactory<T> getCursorFactory();

    IdGetter<T> getIdGetter();

    Class<T> getEntityClass();

    String getEntityName();

    String getDbName();

    int getEntityId();
}
