/*
 * Declares the API's form-encoded POST calls for Retrofit; each sends its arguments as named form
 * fields to a path under the base URL RetrofitClient sets. Catalogue and account calls answer with
 * ResponseResult, each filling only its own parts of it, while createOrder answers with
 * ResponseOrder. Calls come back unstarted, and the screens run them with enqueue so the callback
 * arrives on the main thread.
 */
package uz.safiabakery.android.Network;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The bakery's API.
 */
public interface NetworkInterface {
    /** Groups, products and branches. */
    @FormUrlEncoded
    @POST("catalog")
    Call<ResponseResult> getCatalog(@Field("token") String token);

    /** Sends an SMS code to the phone; the answer tells whether the phone is registered. */
    @FormUrlEncoded
    @POST("sendCode")
    Call<ResponseResult> sendCode(@Field("token") String token, @Field("phone") String phone);

    /**
     * Signs a known phone in with its SMS code. The other fields describe the device and the app
     * build.
     */
    @FormUrlEncoded
    @POST("auth")
    Call<ResponseResult> auth(@Field("token") String token, @Field("phone") String phone, @Field("code") String code,
                              @Field("udid") String udid, @Field("system") String system, @Field("release") String release,
                              @Field("versionName") String versionName, @Field("appVersion") String appVersion,
                              @Field("model") String model);

    /**
     * Registers a phone that sendCode reported as unknown, with its code and a name.
     * SignupFragment stores the answer's data as sign-in does.
     */
    @FormUrlEncoded
    @POST("register")
    Call<ResponseResult> register(@Field("token") String token, @Field("phone") String phone, @Field("code") String code,
                                  @Field("name") String name, @Field("udid") String udid, @Field("system") String system);

    /**
     * Answers with the balance and image fields of ResponseResult filled, for the given user id.
     */
    @FormUrlEncoded
    @POST("balance")
    Call<ResponseResult> getBalance(@Field("token") String token, @Field("system") String system, @Field("id") String id);

    /** items: the JSON array's text, [{"id":..,"amount":..}]. */
    @FormUrlEncoded
    @POST("createOrder")
    Call<ResponseOrder> createOrder(@Field("udid") String udid, @Field("userId") String userId, @Field("system") String system,
                                    @Field("branchId") String branchId, @Field("name") String name, @Field("phone") String phone,
                                    @Field("payment") String payment, @Field("pickup") boolean pickup,
                                    @Field("address") String address, @Field("point") String point,
                                    @Field("latitude") String latitude, @Field("longitude") String longitude,
                                    @Field("comment") String comment, @Field("items") JSONArray items);

    /** The user's orders and their items. */
    @FormUrlEncoded
    @POST("orders")
    Call<ResponseResult> getOrders(@Field("token") String token, @Field("id") String id);

    /**
     * Answers with ResponseResult's notifications list.
     */
    @FormUrlEncoded
    @POST("notifications")
    Call<ResponseResult> getNotifications(@Field("token") String token);

    /**
     * Sends a feedback text under the given user id.
     */
    @FormUrlEncoded
    @POST("feedback")
    Call<ResponseResult> sendFeedback(@Field("token") String token, @Field("id") String id, @Field("text") String text);
}
