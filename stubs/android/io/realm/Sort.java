/* Stand-in for io.realm.Sort (see Realm.java). */
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
