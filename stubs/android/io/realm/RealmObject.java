/* Stand-in for io.realm.RealmObject (see Realm.java): the base of the stored models. */
package io.realm;

public abstract class RealmObject {
    public void deleteFromRealm() {
        Realm.remove(this);
    }
}
