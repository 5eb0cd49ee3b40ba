// Stand-in for ObjectBox (its native library is not served for this machine), under the names the generated files import: the description of an entity.
package io.objectbox;

import io.objectbox.OooOo0.OooO00o_2;
import io.objectbox.OooOo0.OooO0O0_2;

public interface OooO<T> {
    OooOOOO<T>[] getAllProperties();

    OooOOOO<T> getIdProperty();

    OooO00o_2<T> getCursorFactory();

    OooO0O0_2<T> getIdGetter();

    Class<T> getEntityClass();

    String getEntityName();

    String getDbName();

    int getEntityId();
}
