/*
 * A Realm row for one product, keyed by id and tied to its group by parentGroup. It has getters
 * only, filled from the catalogue answer.
 */
package uz.safiabakery.android.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** A product of a group (parentGroup), listed by position. */
public class Products extends RealmObject {
    @PrimaryKey
    private String id;
    private String parentGroup;
    private String name;
    private String description;
    private String image;
    /**
     * getFormattedPrice rounds it to a whole number with space grouping, so 29000.0 shows as "29
     * 000".
     */
    private double price;
    private int position;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public double getPrice() {
        return price;
    }
}
