/*
 * Stand-in for Realm Java (io.realm), which needs its Android native library and can't load on the JVM.
 * An in-memory store holding just what this app calls: objects live as long as the process, as in an
 * in-memory Realm; init starts an empty store.
 */
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.annotations.PrimaryKey;

public class Realm {
    private static final Map<Class<?>, List<Object>> store = new HashMap<>();

    public static synchronized void init(Context context) {
        store.clear();
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    static synchronized List<Object> table(Class<?> clazz) {
        List<Object> rows = store.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            store.put(clazz, rows);
        }
        return rows;
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /** Nothing to release: the store is process memory, shared by every instance. */
    public void close() {
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    /** Replaces the row with the same @PrimaryKey value, or adds the object. */
    public synchronized void insertOrUpdate(Object object) {
        List<Object> rows = table(object.getClass());
        Field key = primaryKey(object.getClass());
        for (int i = 0; key != null && i < rows.size(); i++) {
            if (RealmQuery.value(rows.get(i), key).equals(RealmQuery.value(object, key))) {
                rows.set(i, object);
                return;
            }
        }
        rows.add(object);
    }

    public void insertOrUpdate(Collection<?> objects) {
        for (Object object : objects) insertOrUpdate(object);
    }

    public synchronized void delete(Class<?> clazz) {
        table(clazz).clear();
    }

    static synchronized void remove(Object object) {
        List<Object> rows = table(object.getClass());
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == object) rows.remove(i--);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) return field;
        }
        return null;
    }
}
