// Stand-in for ObjectBox (its native library is not served for this machine): marks generated internals.
package io.objectbox.annotation.apihint;

public @interface Internal {
}
