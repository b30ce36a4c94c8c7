/*
 * A Realm row per order, keyed by id. It has only getters; its fields are filled from the API
 * answer, not by this code.
 */
package uz.safiabakery.android.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** One of the user's orders; its items are the OrderItems with its id as order_id. */
public class Orders extends RealmObject {
    @PrimaryKey
    private String id;
    private String terminal_id;
    /**
     * getTypeString turns true into the self-service text and false into the delivery text.
     */
    private boolean is_self_service;
    /**
     * Raw status. getStateString translates new, accepted, done and cancelled, and shows anything
     * else unchanged.
     */
    private String status;
    /**
     * Kept as the API sends it. The date helpers parse yyyy-MM-dd HH:mm:ss and show any other text
     * unchanged.
     */
    private String date;
    private double fullSum;
    private double delivery_price;

    public String getId() {
        return id;
    }

    public String getTerminal_id() {
        return terminal_id;
    }

    public boolean getIs_self_service() {
        return is_self_service;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public double getFullSum() {
        return fullSum;
    }

    public double getDelivery_price() {
        return delivery_price;
    }
}
