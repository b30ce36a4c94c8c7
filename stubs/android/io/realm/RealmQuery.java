/* Stand-in for io.realm.RealmQuery (see Realm.java): field conditions and a sort over the in-memory store. */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {
    private final Class<E> clazz;
    private final List<Object[]> conditions = new ArrayList<>();
    private String sortField;
    private Sort sortOrder;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    /**
     * Only fields declared on this class are found, so a dotted link path such as "a.b" throws
     * here, while Realm itself accepts link queries.
     */
    public RealmQuery<E> equalTo(String fieldName, Object value) {
        conditions.add(new Object[]{field(fieldName), value});
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.sortField = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    /** Live, as Realm's results are: every read runs the query again. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return run().size();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    List<E> run() {
        List<E> rows = new ArrayList<>();
        synchronized (Realm.class) {
            for (Object row : Realm.table(clazz)) {
                boolean match = true;
                for (Object[] condition : conditions) {
                    // Matching uses Objects.equals, so an Integer value never matches a long
                    // field, unlike Realm, which compares numbers across types.
                    match &= Objects.equals(value(row, (Field) condition[0]), condition[1]);
                }
                if (match) rows.add((E) row);
            }
        }
        if (sortField != null) {
            final Field field = field(sortField);
            Comparator<E> comparator = (a, b) -> ((Comparable) value(a, field)).compareTo(value(b, field));
            Collections.sort(rows, sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator);
        }
        return rows;
    }

    private Field field(String name) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid field name: '" + name + "'", e);
        }
    }

    static Object value(Object row, Field field) {
        try {
            field.setAccessible(true);
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
