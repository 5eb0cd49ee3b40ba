// Stand-in for ObjectBox (its native library is not served for this machine): reads an entity's id.
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T object);
}
