/*
 * Shows the cart rows stored in Realm and keeps the total, the empty text and the checkout block
 * in step with them. updateList rereads every Cart on each resume and whenever the adapter reports
 * a quantity change, then prices each row by looking up the Products record with the same id. A
 * row tap opens ProductActivity with that id and the checkout button opens CheckoutActivity, both
 * through goTo with the same custom animation. The Realm instance opened with the screen is used
 * on the main thread until onDestroy closes it.
 */
package uz.safiabakery.android.Activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import uz.safiabakery.android.Adapters.CartAdapter;
import uz.safiabakery.android.Models.Cart;
import uz.safiabakery.android.Models.Products;
import uz.safiabakery.android.R;
import uz.safiabakery.android.Utils.AndroidUtilities;

/**
 * The cart: its rows with quantity controls, the total, and the way on to checkout; a text when
 * it is empty.
 */
public class CartActivity extends BaseActivity {
    private Realm realm = Realm.getDefaultInstance();
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<Cart> list = new ArrayList<>();
    private CartAdapter adapter;

    RecyclerView recyclerView;
    TextView emptyView;
    RelativeLayout checkoutBlock;
    TextView checkoutTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart, R.string.cart);

        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty);
        checkoutBlock = findViewById(R.id.checkoutBlock);
        checkoutTotal = findViewById(R.id.checkoutTotal);

        adapter = new CartAdapter(this, list);
        adapter.setListener(new CartAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Cart item) {
                Intent intent = new Intent(CartActivity.this, ProductActivity.class);
                intent.putExtra("id", item.getId());
                goTo(intent);
            }
        });
        adapter.setChangeListener(new CartAdapter.OnItemChangedListener() {
            @Override
            public void onItemChange() {
                updateList();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        findViewById(R.id.checkoutBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTo(new Intent(CartActivity.this, CheckoutActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereading on every resume picks up cart changes made while another screen was on top,
        // such as after checkout.
        updateList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    private void updateList() {
        list.clear();
        // Copies the query results into the list, so the adapter works from a snapshot taken at
        // this moment.
        list.addAll(realm.where(Cart.class).findAll());
        adapter.notifyDataSetChanged();

        double total = 0.0;
        for (Cart cart : list) {
            // A row whose product is no longer stored adds nothing to the total. Example: a price
            // of 12000 with quantity 3 adds 36000.
            Products product = realm.where(Products.class).equalTo("id", cart.getId()).findFirst();
            if (product != null) total = total + product.getPrice() * cart.getQuantity();
        }
        checkoutTotal.setText(AndroidUtilities.getFormattedPrice(total) + " " + getResources().getString(R.string.sum));

        // Exactly one of the empty text and the checkout block is visible at a time.
        emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        checkoutBlock.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void goTo(Intent intent) {
        startActivity(intent, ActivityOptions.makeCustomAnimation(this, R.anim.animation, R.anim.animation2).toBundle());
    }
}
