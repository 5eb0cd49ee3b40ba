// Stand-in for ObjectBox (its native library is not served for this machine): a query over a box: the order of its answer.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

public class QueryBuilder<T> {
    private final Box<T> box;
    private Property<T> order;
    private boolean descending;

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    public QueryBuilder<T> orderDesc(Property<T> property) {
        order = property;
        descending = true;
        return this;
    }

    public Query<T> build() {
        return new Query<>(box, order, descending);
    }
}
