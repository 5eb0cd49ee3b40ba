// Stand-in for ObjectBox (its native library is not served for this machine), under the names the generated files import: the store builder, made from the model and the entities registered with it.
package io.objectbox;

import java.util.ArrayList;
import java.util.List;

public class OooO0o {
    private final List<OooO<?>> entities = new ArrayList<>();

    public OooO0o(byte[] model) {
    }

    public OooO0o OooO0o(OooO<?> entityInfo) {
        entities.add(entityInfo);
        return this;
    }

    public BoxStore build() {
        return new BoxStore(entities);
    }
}
