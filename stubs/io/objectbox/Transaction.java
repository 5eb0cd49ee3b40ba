// Stand-in for ObjectBox (its native library is not served for this machine): a transaction; the in-memory store needs none.
package io.objectbox;

public class Transaction {
}
