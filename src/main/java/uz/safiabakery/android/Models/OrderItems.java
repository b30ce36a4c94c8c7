/*
 * Has no primary key, so nothing is deduplicated: inserting the same line twice stores two rows.
 */
package uz.safiabakery.android.Models;

import io.realm.RealmObject;

/** A product line of an order. */
public class OrderItems extends RealmObject {
    private String order_id;
    private String name;
    private long amount;
    private double price;

    public String getName() {
        return name;
    }

    public long getAmount() {
        return amount;
    }

    public double getPrice() {
        return price;
    }
}
