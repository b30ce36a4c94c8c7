package uz.safiabakery.android.Network;

/** The API's answer to a new order: its number and, for online payment, the payment page. */
public class ResponseOrder {
    private int code;
    private String id;
    private String paymentUrl;
    private String message;

    public int getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public String getMessage() {
        return message;
    }
}
