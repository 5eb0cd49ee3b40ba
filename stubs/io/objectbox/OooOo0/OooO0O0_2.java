// Stand-in for ObjectBox (its native library is not served for this machine), under the names the generated files import: reads an entity's id.
package io.objectbox.OooOo0;

public interface OooO0O0_2<T> {
    long getId(T object);
}
