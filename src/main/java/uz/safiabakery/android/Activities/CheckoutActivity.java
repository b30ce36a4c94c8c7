/*
 * Runs the checkout screen, which turns the cart stored in Realm into an order request sent
 * through Retrofit. onCreate builds one radio button per stored branch, loads the cart and wires
 * the buttons, and onResume redraws the delivery or pickup layout and the cart total. Picking an
 * address opens the map screen, and its result fills the address, the coordinates and a static map
 * preview. Pressing checkout validates the form in a fixed order and sends the order. On success
 * it clears the cart and moves to the done screen with the order id and payment link.
 */
package uz.safiabakery.android.Activities;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.pinball83.maskededittext.MaskedEditText;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.safiabakery.android.Application;
import uz.safiabakery.android.Models.Branches;
import uz.safiabakery.android.Models.Cart;
import uz.safiabakery.android.Models.Products;
import uz.safiabakery.android.Network.NetworkInterface;
import uz.safiabakery.android.Network.ResponseOrder;
import uz.safiabakery.android.Network.RetrofitClient;
import uz.safiabakery.android.R;
import uz.safiabakery.android.Utils.AndroidUtilities;

public class CheckoutActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.deliveryBtn)
    Button deliveryBtn;
    @BindView(R.id.selfServiceBtn)
    Button selfServiceBtn;
    @BindView(R.id.name)
    EditText nameView;
    @BindView(R.id.phone)
    MaskedEditText phoneView;
    @BindView(R.id.address)
    EditText addressView;
    @BindView(R.id.mapCard)
    CardView mapCard;
    @BindView(R.id.mapImageView)
    ImageView mapImageView;
    @BindView(R.id.point)
    TextView pointView;
    @BindView(R.id.branchTitle)
    TextView branchTitle;
    @BindView(R.id.branchGroup)
    RadioGroup branchGroup;
    @BindView(R.id.paymentType)
    RadioGroup paymentTypeView;
    @BindView(R.id.terminal)
    RadioButton terminalView;
    @BindView(R.id.comment)
    EditText commentView;
    @BindView(R.id.checkoutBtn)
    RelativeLayout checkoutBtn;
    @BindView(R.id.checkoutBtnText)
    TextView checkoutBtnText;
    @BindView(R.id.checkoutTotal)
    TextView checkoutTotal;

    private Context         mContext;
    private ProgressDialog  pd;

    /**
     * Both the API client and the Realm instance are created when the activity object is
     * constructed, before onCreate, and are shared by every method below.
     */
    private NetworkInterface networkInterface = RetrofitClient.getRetrofitInstance().create(NetworkInterface.class);
    private Realm            realm            = Realm.getDefaultInstance();

    /**
     * Flipped by the delivery and self-service buttons; setView uses it to pick the layout,
     * createOrder uses it to pick which fields to validate, and it is sent as the pickup flag.
     */
    private boolean   isSelfService = false;
    private long      distance      = 0L;
    private long      deliveryPrice = 0L;
    private List<Cart> cartList     = new ArrayList<>();
    /**
     * Kept from onCreate so createOrder can map the checked branch button's label back to a branch
     * id.
     */
    private List<Branches> branches;

    /**
     * Coordinates are kept as strings from the map result; null or empty means no point was
     * chosen. branchId is only assigned in self-service mode.
     */
    private String latitude, longitude, address, branchId, payment, branch;

    private final static int ALL_PERMISSIONS_RESULT = 1011;
    /**
     * Request code for the map screen; onActivityResult handles only results carrying this code.
     */
    private final static int MAP_RESULT             = 3;

    private ArrayList<String>   permissionsToRequest;
    private ArrayList<String>   permissionsRejected = new ArrayList<>();
    private ArrayList<String>   permissions         = new ArrayList<>();

    private LocationRequest mLocationRequest;
    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback mLocationCallback;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the app's locale before any resources are resolved, so
        // strings on this screen follow the chosen language.
        super.attachBaseContext(Application.localeManager.setLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        ButterKnife.bind(this);

        mContext = this;
        toolbar.setTitle(getResources().getString(R.string.checkingOut));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        pd = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_DARK);
        pd.setMessage(getResources().getString(R.string.loading));

        // Used as the id of each branch radio button, so ids run 1, 2, 3 and so on, and none
        // equals -1, which RadioGroup reports when nothing is checked.
        int i = 0;

        branches = realm.where(Branches.class).findAll();
        for(Branches branch : branches) {
            i++;
            RadioButton radioButton = new RadioButton(mContext);
            radioButton.setText(branch.getName());
            radioButton.setId(i);

            // Each button gets its own params with the group's width and height and a bottom
            // margin of 20; the group's own margins stay.
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(branchGroup.getLayoutParams());
            layoutParams.setMargins(0, 0, 0, 20);
            radioButton.setLayoutParams(layoutParams);

            branchGroup.addView(radioButton);
        }

        // The cart rows are read once here and reused by the total, the empty-cart check and the
        // item list sent with the order.
        cartList = realm.where(Cart.class).findAll();

        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMaps();
            }
        });

        mapCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMaps();
            }
        });

        deliveryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelfService = false;
                setView();
            }
        });
        selfServiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelfService = true;
                setView();
            }
        });

        checkoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrder();
            }
        });

        // Prefills name and phone from saved preferences; an empty saved value leaves the field as
        // it is.
        String name     = AndroidUtilities.getPreference("name", "");
        String phone    = AndroidUtilities.getPreference("phone", "");

        nameView.setText(name);
        // The first three characters of the saved phone are dropped before it goes into the masked
        // field.
        if (!phone.equals("")) phoneView.setMaskedText(phone.substring(3));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the map screen, so the layout and the
        // total always reflect the current state.
        setView();
        setCheckoutBlock();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_out2, R.anim.anim_out);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the map request is used; a cancelled map screen leaves the
        // previous address and coordinates untouched.
        if (requestCode == MAP_RESULT && resultCode == RESULT_OK) {
            address = data.getStringExtra("address");

            addressView.setText(address);
            // Missing extras fall back to 0.0, which becomes the string "0.0" and so counts as a
            // chosen point in later checks.
            latitude    = String.valueOf(data.getDoubleExtra("latitude", 0.0D));
            longitude   = String.valueOf(data.getDoubleExtra("longitude", 0.0D));

            showMapImage();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View view = this.getCurrentFocus();
        // Acts only on up or move events while an EditText (other than a web view input) has
        // focus; the event is always passed on to super afterwards.
        if (view != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE)
                && view instanceof EditText && !view.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            view.getLocationOnScreen(scrcoords);
            // Converts the raw screen touch into the view's parent coordinates. Example: a field
            // with left 40 drawn at screen x 40, touched at raw x 300, gives x = 300, which is
            // compared against left and right.
            float x = event.getRawX() + view.getLeft() - scrcoords[0];
            float y = event.getRawY() + view.getTop() - scrcoords[1];
            if (x <  view.getLeft()   || x >  view.getRight() ||
                    y < view.getTop() || y > view.getBottom())
                hideKeyboard();
        }
        return super.dispatchTouchEvent( event );
    }

    /**
     * Resets every view to the delivery layout first, then overrides it for self-service. Posting
     * to the UI thread lets it be called from any thread.
     */
    private void setView() {
        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                deliveryBtn.setBackgroundColor(getResources().getColor(R.color.green));
                selfServiceBtn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                addressView.setVisibility(View.VISIBLE);
                pointView.setVisibility(View.VISIBLE);
                branchTitle.setVisibility(View.GONE);
                branchGroup.setVisibility(View.GONE);
                terminalView.setVisibility(View.GONE);

                // In delivery mode the map card is shown only once a point exists; with no point
                // its visibility is left unchanged.
                if (latitude != null && !latitude.equals("") && longitude != null && !longitude.equals(""))
                    mapCard.setVisibility(View.VISIBLE);

                if (isSelfService) {
                    deliveryBtn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    selfServiceBtn.setBackgroundColor(getResources().getColor(R.color.green));
                    addressView.setVisibility(View.GONE);
                    mapCard.setVisibility(View.GONE);
                    pointView.setVisibility(View.GONE);
                    branchTitle.setVisibility(View.VISIBLE);
                    branchGroup.setVisibility(View.VISIBLE);
                    terminalView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Passes the current coordinate strings, which may be null, so the map screen can start at the
     * last chosen point; the reply arrives in onActivityResult.
     */
    private void goToMaps() {
        Intent intent = new Intent(mContext, MapsActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);

        startActivityForResult(intent, MAP_RESULT, ActivityOptions.makeCustomAnimation(mContext, R.anim.animation, R.anim.animation2).toBundle());
    }

    private void showMapImage() {
        // The bound view is only null after the bindings are cleared, so the call is skipped in
        // that case.
        if (mapImageView == null) return;

        // Longitude comes before latitude, both for the map centre and for the marker; size 650 by
        // 400 at zoom 17.
        String mapImageUrl =
                "https://static-maps.yandex.ru/1.x/?lang=ru_RU&ll="
                        + longitude
                        + ","
                        + latitude
                        + "&size=650,400&z=17&l=map&pt="
                        + longitude
                        + ","
                        + latitude
                        + ",pm2rdl";

        Glide.with(mContext)
                .load(mapImageUrl)
                .into(mapImageView);
        mapCard.setVisibility(View.VISIBLE);
    }

    /**
     * Sums price times quantity over the cart, looking up each product by the cart row's id.
     * Example: two rows, 5000 by 3 and 2000 by 1, give 17000, shown formatted and followed by the
     * currency word.
     */
    private void setCheckoutBlock() {
        double total = 0D;
        for (Cart item : cartList) {
            Products product = realm.where(Products.class).equalTo("id", item.getId()).findFirst();

            // A cart row whose product is no longer stored adds nothing to the total.
            if (product == null) continue;

            total += product.getPrice() * item.getQuantity();
        }

        String textTotal = AndroidUtilities.getFormattedPrice(total) + " " + getResources().getString(R.string.sum);
        checkoutTotal.setText(textTotal);
    }

    /**
     * Checks run in this order and the first failure shows a toast and stops: name, phone, then
     * address and coordinates for delivery or a branch for pickup, then payment, then a non-empty
     * cart. Only after all of them pass is the request sent.
     */
    private void createOrder() {
        String name     = nameView.getText().toString().trim();
        String phone    = phoneView.getText().toString().trim();
        String address  = addressView.getText().toString().trim();
        String point    = pointView.getText().toString().trim();
        String comment  = commentView.getText().toString().trim();

        if (name.equals("")) {
            Toast.makeText(mContext, getResources().getString(R.string.errorEnterName), Toast.LENGTH_SHORT).show();
            return;
        }

        // Removes whitespace and plus signs, then requires at least 12 characters. Example: "+12
        // 345 678 9012" becomes "123456789012", which is 12 characters and passes.
        phone = phone.replaceAll("[\\s+]","");
        if (phone.equals("") || phone.length() < 12) {
            Toast.makeText(mContext, getResources().getString(R.string.errorEnterPhone), Toast.LENGTH_SHORT).show();
            return;
        }

        // Delivery needs the typed address and both coordinates. All three failures show the same
        // address error.
        if (!isSelfService) {
            if (address.equals("")) {
                Toast.makeText(mContext, getResources().getString(R.string.errorEnterAddress), Toast.LENGTH_SHORT).show();
                return;
            }

            if (latitude == null || latitude.equals("")) {
                Toast.makeText(mContext, getResources().getString(R.string.errorEnterAddress), Toast.LENGTH_SHORT).show();
                return;
            }

            if (longitude == null || longitude.equals("")) {
                Toast.makeText(mContext, getResources().getString(R.string.errorEnterAddress), Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            if (branchGroup.getCheckedRadioButtonId() == -1) {
                Toast.makeText(mContext, getResources().getString(R.string.errorChooseBranch), Toast.LENGTH_SHORT).show();
                return;
            }

            // The checked id can be looked up directly because the branch buttons were given ids
            // 1..n in onCreate.
            RadioButton radioButton = findViewById(branchGroup.getCheckedRadioButtonId());

            String branchName = radioButton.getText().toString();

            // Matches the branch by its displayed name with no early exit, so if two branches
            // share a name the later one's id is used.
            for(Branches branch : branches) {
                if (branch.getName().equals(branchName)) branchId = String.valueOf(branch.getId());
            }
        }

        if (paymentTypeView.getCheckedRadioButtonId() == -1) {
            Toast.makeText(mContext, getResources().getString(R.string.errorChoosePayment), Toast.LENGTH_SHORT).show();
            return;
        }
        RadioButton radioButton = findViewById(paymentTypeView.getCheckedRadioButtonId());

        // The payment code is chosen from the checked button's label text, not from its id.
        payment = getPaymentValue(radioButton.getText().toString());

        // The cart is checked last, after all form fields are valid.
        if (cartList.size() == 0) {
            Toast.makeText(mContext, getResources().getString(R.string.errorAddProduct), Toast.LENGTH_SHORT).show();
            return;
        }

        JSONArray items = new JSONArray();

        // Each cart row becomes an object with id and amount. If put throws, the stack trace is
        // printed and that row is left out of the array.
        for(Cart cart : cartList) {
            JSONObject item = new JSONObject();

            try {
                item.put("id", cart.getId());
                item.put("amount", cart.getQuantity());

                items.put(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The dialog is shown before the call is queued; both callbacks dismiss it.
        showLoading();
        networkInterface.createOrder(
                Application.getInstance().udId,
                AndroidUtilities.getPreference("id", null),
                Application.SYSTEM,
                branchId,
                name,
                phone,
                payment,
                isSelfService, // pickup
                address,
                point,
                latitude,
                longitude,
                comment,
                items
        ).enqueue(new Callback<ResponseOrder>() {
            @Override
            public void onResponse(Call<ResponseOrder> call, Response<ResponseOrder> response) {
                hideLoading();
                if (response.isSuccessful()) {
                    ResponseOrder responseOrder = response.body();
                    // An HTTP success is not enough: the body's own code must also be 200 before
                    // the order counts as placed.
                    if (responseOrder.getCode() == 200) {
                        // The cart is emptied inside a transaction before leaving, so the next
                        // checkout starts with no items.
                        realm.beginTransaction();
                        realm.delete(Cart.class);
                        realm.commitTransaction();

                        // Finishing after the start keeps back navigation from returning to a form
                        // whose cart was already cleared.
                        Intent intent = new Intent(mContext, DoneActivity.class);
                        intent.putExtra("id", responseOrder.getId());
                        intent.putExtra("paymentUrl", responseOrder.getPaymentUrl());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_out_up, R.anim.nothing);
                        finish();
                    } else {
                        // A non-200 body code shows the server's message and keeps the form, so
                        // the user can retry.
                        Toast.makeText(mContext, responseOrder.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseOrder> call, Throwable t) {
                hideLoading();
                Toast.makeText(mContext, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Compares the label against the localized strings for cash, terminal, payme and click, in
     * that order. A label that matches none of them yields null.
     */
    private String getPaymentValue(String value) {
        return value.equals(getResources().getString(R.string.cash)) ? "CASH" :
                value.equals(getResources().getString(R.string.terminal)) ? "UZCAR":
                        value.equals(getResources().getString(R.string.payme)) ? "PAYME":
                                value.equals(getResources().getString(R.string.click)) ? "CLICK":
                                        null;
    }

    /**
     * Both dialog helpers post to the UI thread, so they can be called from network callbacks.
     */
    private void showLoading() {
        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                pd.show();
            }
        });
    }
    private void hideLoading() {
        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                pd.cancel();
            }
        });
    }

}
