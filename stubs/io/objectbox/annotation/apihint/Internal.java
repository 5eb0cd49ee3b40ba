// Stand-in for ObjectBox (its native library is not served for this machine), under the names the generated files import: marks generated internals.
package io.objectbox.annotation.apihint;

public @interface Internal {
}
