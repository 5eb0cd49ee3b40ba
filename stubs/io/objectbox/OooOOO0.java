// Stand-in for ObjectBox (its native library is not served for this machine), under the names the generated files import: the model builder the generated MyObjectBox describes its entities with; the in-memory
// store keeps no model, so its answer is empty.
package io.objectbox;

public class OooOOO0 {
    public void OooO0Oo(int lastEntityId, long lastEntityUid) {
    }

    public void OooO0o0(int lastIndexId, long lastIndexUid) {
    }

    public void OooO0o(int lastRelationId, long lastRelationUid) {
    }

    public OooO00o_2 OooO0OO(String entityName) {
        return new OooO00o_2();
    }

    public byte[] OooO00o() {
        return new byte[0];
    }

    public static class OooO00o_2 {
        public OooO00o_2 OooO0o0(int id, long uid) {
            return this;
        }

        public OooO00o_2 OooO0o(int lastPropertyId, long lastPropertyUid) {
            return this;
        }

        public OooO00o_2 OooO0Oo(int flags) {
            return this;
        }

        public Property OooO0oO(String name, int type) {
            return new Property();
        }

        public void OooO0OO() {
        }
    }

    public static class Property {
        public Property OooO0Oo(int id, long uid) {
            return this;
        }

        public Property OooO0OO(int flags) {
            return this;
        }
    }
}
