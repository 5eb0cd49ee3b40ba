// Stand-in for ObjectBox (its native library is not served for this machine): the model builder the generated MyObjectBox describes its entities with; the in-memory
// store keeps no model, so its answer is empty.
package io.objectbox;

public class ModelBuilder {
    public void lastEntityId(int lastEntityId, long lastEntityUid) {
    }

    public void lastIndexId(int lastIndexId, long lastIndexUid) {
    }

    public void lastRelationId(int lastRelationId, long lastRelationUid) {
    }

    public EntityBuilder entity(String entityName) {
        return new EntityBuilder();
    }

    public byte[] build() {
        return new byte[0];
    }

    public static class EntityBuilder {
        public EntityBuilder id(int id, long uid) {
            return this;
        }

        public EntityBuilder lastPropertyId(int lastPropertyId, long lastPropertyUid) {
            return this;
        }

        public EntityBuilder flags(int flags) {
            return this;
        }

        public PropertyBuilder property(String name, int type) {
            return new PropertyBuilder();
        }

        public void entityDone() {
        }
    }

    public static class PropertyBuilder {
        public PropertyBuilder id(int id, long uid) {
            return this;
        }

        public PropertyBuilder flags(int flags) {
            return this;
        }
    }
}
