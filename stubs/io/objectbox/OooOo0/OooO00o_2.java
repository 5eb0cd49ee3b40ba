// Stand-in for ObjectBox (its native library is not served for this machine), under the names the generated files import: the cursor factory of an entity.
package io.objectbox.OooOo0;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public interface OooO00o_2<T> {
    Cursor<T> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore);
}
