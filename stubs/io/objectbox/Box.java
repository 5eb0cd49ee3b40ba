// Stand-in for ObjectBox (its native library is not served for this machine): a box of one entity's objects, kept in memory in id order.
package io.objectbox;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * get and getAll hand back the very instances put, where ObjectBox reads fresh objects from its
 * database.
 */
public class Box<T> {
    private final EntityInfo<T> info;
    private final BoxStore store;
    private final long handle;
    private final Map<Long, T> objects = new TreeMap<>();

    Box(BoxStore store, EntityInfo<T> info, long handle) {
        this.store = store;
        this.info = info;
        this.handle = handle;
    }

    public synchronized long put(T entity) {
        long id = info.getCursorFactory().createCursor(new Transaction(), handle, store).put(entity);
        objects.put(id, entity);
        return id;
    }

    public synchronized T get(long id) {
        return objects.get(id);
    }

    public synchronized List<T> getAll() {
        return new ArrayList<>(objects.values());
    }

    public synchronized void remove(long id) {
        objects.remove(id);
    }

    public synchronized void remove(T entity) {
        objects.remove(info.getIdGetter().getId(entity));
    }

    public synchronized void removeAll() {
        objects.clear();
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }
}
