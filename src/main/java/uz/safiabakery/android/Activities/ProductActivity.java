/*
 * Shows one product, looked up by the "id" intent extra, and lets the user mark it as a favorite
 * and set its cart quantity. All of this is stored through the activity's own Realm instance.
 * onCreate loads the product, fills the views and wires the click handlers. Each handler writes
 * Favorites or Cart rows in a Realm transaction, then refreshes the UI through updateFavoriteIcon,
 * updateCartIcon and setCheckoutBlock, which re-read Realm instead of keeping counts in fields.
 * The checkout block shows the total of the whole cart, not just this product, and onResume
 * recomputes it so edits made on other screens appear on return.
 */
package uz.safiabakery.android.Activities;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import io.realm.Realm;

import java.util.List;

import uz.safiabakery.android.Application;
import uz.safiabakery.android.Models.Cart;
import uz.safiabakery.android.Models.Favorites;
import uz.safiabakery.android.Models.Products;
import uz.safiabakery.android.R;
import uz.safiabakery.android.Utils.AndroidUtilities;
import uz.safiabakery.android.Utils.SquareImageView;

public class ProductActivity extends AppCompatActivity {

    /**
     * Opened when the activity object is constructed and closed in onDestroy. Every query and
     * transaction in this class runs on it, and managed objects such as product stay usable only
     * while it is open.
     */
    private Realm realm = Realm.getDefaultInstance();
    private Context mContext;

    /**
     * Managed Realm object for the shown product, set in onCreate. Later methods dereference it
     * without a null check and rely on the early finish in onCreate.
     */
    private Products product;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.image)
    SquareImageView image;
    @BindView(R.id.favoriteBtn)
    ImageButton favoriteBtn;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.addToCart)
    ImageButton addToCart;
    @BindView(R.id.controls)
    LinearLayout controls;
    @BindView(R.id.plus)
    Button plus;
    @BindView(R.id.quantity)
    TextView quantity;
    @BindView(R.id.minus)
    Button minus;
    @BindView(R.id.checkoutBlock)
    RelativeLayout checkoutBlock;
    @BindView(R.id.checkoutBtn)
    RelativeLayout checkoutBtn;
    @BindView(R.id.checkoutBtnText)
    TextView checkoutBtnText;
    @BindView(R.id.checkoutTotal)
    TextView checkoutTotal;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the app's locale setting so resources on this screen load in
        // the chosen language.
        super.attachBaseContext(Application.localeManager.setLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        ButterKnife.bind(this);
        mContext = this;

        Intent intent = getIntent();
        String id = intent.getStringExtra("id");

        product = realm.where(Products.class)
                .equalTo("id", id)
                .findFirst();

        // Covers a missing or empty extra as well as an id with no matching row. Finishing inside
        // onCreate makes the framework skip onStart and onResume, so nothing that reads product
        // runs while it is null. onDestroy still runs and closes realm.
        if (id == null || id.equals("") || product == null) {
            finish();
            return;
        }

        toolbar.setTitle(product.getName());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        // The image is optional; with no file name the view keeps its layout default.
        // DiskCacheStrategy.ALL lets Glide reuse both the downloaded and the resized image.
        if (product.getImage() != null && !product.getImage().equals("")) {
            String imageUrl = Application.CDN_URL + "/products/" + product.getImage();
            Glide.with(mContext).load(imageUrl).apply(new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL)).into(image);
        }

        name.setText(product.getName());
        description.setText(product.getDescription());
        price.setText(AndroidUtilities.getFormattedPrice(product.getPrice()));

        // Toggles the favorite: an existing Favorites row with this product's id is deleted,
        // otherwise one is inserted. The presence of that row is the only favorite flag.
        favoriteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFavorite()) {
                    realm.beginTransaction();
                    Favorites favorites = realm.where(Favorites.class)
                            .equalTo("id", product.getId())
                            .findFirst();
                    favorites.deleteFromRealm();
                    realm.commitTransaction();
                    Toast.makeText(mContext, getResources().getString(R.string.deletedFromFavorite), Toast.LENGTH_SHORT).show();
                    updateFavoriteIcon();
                } else {
                    realm.beginTransaction();
                    Favorites favorites = new Favorites();
                    favorites.setId(product.getId());
                    realm.insertOrUpdate(favorites);
                    realm.commitTransaction();
                    Toast.makeText(mContext, getResources().getString(R.string.addedFromFavorite), Toast.LENGTH_SHORT).show();
                    updateFavoriteIcon();
                }
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        updateFavoriteIcon();
                    }
                });
            }
        });

        // Creates the cart row with quantity 1 and swaps the add button for the plus and minus
        // controls. Because insertOrUpdate is used, an existing row for this id would be reset to
        // 1.
        addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        realm.beginTransaction();
                        Cart cart = new Cart();
                        cart.setId(product.getId());
                        cart.setQuantity(1);
                        realm.insertOrUpdate(cart);
                        realm.commitTransaction();
                        addToCart.setVisibility(View.GONE);
                        controls.setVisibility(View.VISIBLE);
                        updateCartIcon();
                        Toast.makeText(mContext, getResources().getString(R.string.addToCart), Toast.LENGTH_SHORT).show();
                        setCheckoutBlock();
                    }
                });
            }
        });

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the managed row and increments it inside one transaction; for
                        // example, 2 becomes 3 and the label shows 3. The row must already exist,
                        // which holds because the controls are shown only after a row was found or
                        // created.
                        realm.beginTransaction();
                        Cart cart = realm.where(Cart.class)
                                .equalTo("id", product.getId())
                                .findFirst();
                        long q = cart.getQuantity();
                        q = q + 1;
                        cart.setQuantity(q);
                        realm.insertOrUpdate(cart);
                        realm.commitTransaction();
                        quantity.setText(String.valueOf(q));
                        setCheckoutBlock();
                    }
                });
            }
        });

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // At quantity 1 the row is deleted instead of reaching 0, so
                        // updateCartIcon then finds no row and brings back the add button. Any
                        // other quantity is reduced by one, for example 3 is stored as 2.
                        realm.beginTransaction();
                        Cart cart = realm.where(Cart.class)
                                .equalTo("id", product.getId())
                                .findFirst();
                        long q = cart.getQuantity();
                        if (q == 1) {
                            cart.deleteFromRealm();
                        } else {
                            q = q - 1;
                            cart.setQuantity(q);
                            realm.insertOrUpdate(cart);
                        }
                        realm.commitTransaction();
                        quantity.setText(String.valueOf(q));
                        updateCartIcon();
                        setCheckoutBlock();
                    }
                });
            }
        });

        checkoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTo(CartActivity.class);
            }
        });

        updateFavoriteIcon();
        updateCartIcon();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recomputed on every resume because the cart may have been edited in CartActivity or on
        // another screen while this one was stopped.
        setCheckoutBlock();
        updateCartIcon();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened at construction; managed objects such as product become
        // invalid after this.
        realm.close();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super so the closing transition replaces the default one.
        overridePendingTransition(R.anim.anim_out2, R.anim.anim_out);
    }

    /**
     * The toolbar up arrow behaves like back, including the exit animation.
     */
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }

    /**
     * Chooses the yellow or gray heart from the stored favorite state, not from a field.
     */
    private void updateFavoriteIcon() {
        if (isFavorite()) {
            favoriteBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_heart_yellow));
        } else {
            favoriteBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_heart_gray));
        }
    }

    /**
     * Mirrors the cart row: with no row only the add button shows; with a row the controls show
     * with its current quantity.
     */
    private void updateCartIcon() {
        Cart cart = realm.where(Cart.class).equalTo("id", product.getId()).findFirst();
        if (cart == null) {
            addToCart.setVisibility(View.VISIBLE);
            controls.setVisibility(View.GONE);
        } else {
            long quantity = cart.getQuantity();
            this.quantity.setText(String.valueOf(quantity));
            addToCart.setVisibility(View.GONE);
            controls.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts Favorites rows with this id; any count above zero means the product is a favorite.
     */
    private boolean isFavorite() {
        return (realm.where(Favorites.class).equalTo("id", product.getId()).count() > 0);
    }

    /**
     * Sums price times quantity over every cart row; for example, a row of 2 at 12000 and a row of
     * 1 at 5000 give 29000. Rows whose product is not in Realm add nothing but still count toward
     * showing the block, which is visible whenever any cart row exists.
     */
    private void setCheckoutBlock() {
        List<Cart> cartList = realm.where(Cart.class).findAll();
        double total = 0.0;
        for (Cart cart : cartList) {
            Products product = realm.where(Products.class).equalTo("id", cart.getId()).findFirst();
            if (product == null) {
                continue;
            }
            total = total + product.getPrice() * cart.getQuantity();
        }

        String totalFormatted = AndroidUtilities.getFormattedPrice(total) + " " + getResources().getString(R.string.sum);
        checkoutTotal.setText(totalFormatted);

        if (cartList.size() > 0) {
            checkoutBlock.setVisibility(View.VISIBLE);
        } else {
            checkoutBlock.setVisibility(View.GONE);
        }
    }


    /**
     * Starts the given activity, passing the app's enter animation pair as launch options.
     */
    private void goTo(Class where) {
        Intent intent = new Intent(mContext, where);
        Bundle bundle = ActivityOptions.makeCustomAnimation(mContext, R.anim.animation, R.anim.animation2).toBundle();
        startActivity(intent, bundle);
    }

}
