/*
 * A Realm row for one branch, keyed by id. The catalogue refresh deletes all of these and
 * reinserts them.
 */
package uz.safiabakery.android.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** A bakery branch, where pickup orders are collected. */
public class Branches extends RealmObject {
    /**
     * Primary key: insertOrUpdate of a branch with an existing id overwrites that row.
     */
    @PrimaryKey
    private String id;
    private String name;
    private String address;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
