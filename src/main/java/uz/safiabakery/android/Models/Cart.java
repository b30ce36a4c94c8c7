package uz.safiabakery.android.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** A cart row: a product id and how many of it. */
public class Cart extends RealmObject {
    @PrimaryKey
    private String id;
    private long quantity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }
}
