package uz.safiabakery.android.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** A catalogue group, as the API sends it and Realm stores it. */
public class Groups extends RealmObject {
    @PrimaryKey
    private String id;
    private String name;
    private String list_image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getList_image() {
        return list_image;
    }
}
