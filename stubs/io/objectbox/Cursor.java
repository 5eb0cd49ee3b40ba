// Stand-in for ObjectBox (its native library is not served for this machine): the generated cursors put through it. The collect calls take the id given (0 for a new
// object) and answer the id the object keeps: the next one of its box when it had none.
package io.objectbox;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public abstract class Cursor<T> {
    private static final Map<Long, AtomicLong> SEQUENCES = new ConcurrentHashMap<>();
    protected final long cursor;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.cursor = cursor;
    }

    public abstract long getId(T entity);

    public abstract long put(T entity);

    private static long assign(long cursor, long key) {
        AtomicLong seq = SEQUENCES.computeIfAbsent(cursor, c -> new AtomicLong());
        if (key == 0) {
            return seq.incrementAndGet();
        }
        seq.accumulateAndGet(key, Math::max);
        return key;
    }

    protected static long collect400000(long cursor, long key, int flags, int id1, String v1, int id2, String v2,
                                        int id3, String v3, int id4, String v4) {
        return key;
    }

    protected static long collect004000(long cursor, long key, int flags, int id1, long v1, int id2, long v2,
                                        int id3, long v3, int id4, long v4) {
        return assign(cursor, key);
    }

    protected static long collect313311(long cursor, long key, int flags, int s1, String sv1, int s2, String sv2,
                                        int s3, String sv3, int b1, byte[] bv1, int l1, long lv1, int l2, long lv2,
                                        int l3, long lv3, int i1, int iv1, int i2, int iv2, int i3, int iv3,
                                        int f1, float fv1, int d1, double dv1) {
        return assign(cursor, key);
    }
}
