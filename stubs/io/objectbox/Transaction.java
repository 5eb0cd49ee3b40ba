// Stand-in for ObjectBox (its native library is not served for this machine), under the names the generated files import: a transaction; the in-memory store needs none.
package io.objectbox;

public class Transaction {
}
