package uz.safiabakery.android.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** The id of a product marked as favourite. */
public class Favorites extends RealmObject {
    @PrimaryKey
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
