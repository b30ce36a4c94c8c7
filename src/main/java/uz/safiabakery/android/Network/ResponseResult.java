/*
 * One Gson-filled shape serves every ResponseResult call. Code and message come with all of them,
 * plus whichever other fields that call returns; the rest stay null, false or 0. Callers check
 * getCode() == 200 before reading the payload, as CatalogFragment and SignupFragment do.
 */
package uz.safiabakery.android.Network;

import java.util.List;
import java.util.Map;

import uz.safiabakery.android.Models.Branches;
import uz.safiabakery.android.Models.Groups;
import uz.safiabakery.android.Models.Notifications;
import uz.safiabakery.android.Models.OrderItems;
import uz.safiabakery.android.Models.Orders;
import uz.safiabakery.android.Models.Products;

/**
 * The API's answer: code 200 or a message, and what the call asked for.
 */
public class ResponseResult {
    private int code;
    private String message;
    /**
     * Set by sendCode; it is also false when the answer has no such field, since that is the
     * default Gson leaves.
     */
    private boolean registered;
    private Map<String, String> data;
    /**
     * Reads 0 when the field is absent, the same as a zero balance.
     */
    private double balance;
    private String image;
    /**
     * These are Realm classes but arrive unmanaged. CatalogFragment copies them into Realm with
     * insertOrUpdate.
     */
    private List<Groups> groups;
    private List<Products> products;
    private List<Branches> branches;
    private List<Orders> orders;
    /**
     * Order lines for getOrders; each names its order in order_id.
     */
    private List<OrderItems> items;
    private List<Notifications> notifications;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isRegistered() {
        return registered;
    }

    /** The signed-in user: id, name, birthday, phone, date, lang, accessToken. */
    public Map<String, String> getData() {
        return data;
    }

    public double getBalance() {
        return balance;
    }

    /** The cashback card's barcode, a Base64 PNG. */
    public String getImage() {
        return image;
    }

    public List<Groups> getGroups() {
        return groups;
    }

    public List<Products> getProducts() {
        return products;
    }

    public List<Branches> getBranches() {
        return branches;
    }

    public List<Orders> getOrders() {
        return orders;
    }

    public List<OrderItems> getItems() {
        return items;
    }

    public List<Notifications> getNotifications() {
        return notifications;
    }
}
