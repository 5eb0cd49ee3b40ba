// Stand-in for ObjectBox (its native library is not served for this machine): runs a query: the box's objects, sorted by the chosen property.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

import java.util.Comparator;
import java.util.List;

public class Query<T> {
    private final Box<T> box;
    private final Property<T> order;
    private final boolean descending;

    Query(Box<T> box, Property<T> order, boolean descending) {
        this.box = box;
        this.order = order;
        this.descending = descending;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<T> find() {
        List<T> all = box.getAll();
        if (order != null) {
            Comparator<T> byValue = Comparator.comparing(o -> (Comparable) order.valueOf(o),
                    Comparator.nullsFirst(Comparator.naturalOrder()));
            all.sort(descending ? byValue.reversed() : byValue);
        }
        return all;
    }
}
