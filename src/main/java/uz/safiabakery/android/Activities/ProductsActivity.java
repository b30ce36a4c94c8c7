/*
 * Lists the products of one group, chosen by the "id" intent extra, and shows the cart total with
 * a checkout button. onCreate loads the group and builds a ProductsAdapter over the shared list
 * field. onResume reloads list from Realm sorted by position, and notifyChanged refreshes the
 * empty view, the adapter and the checkout block. Tapping a row opens ProductActivity for that
 * product, and the adapter's change callback recomputes the total after the adapter edits the
 * cart.
 */
package uz.safiabakery.android.Activities;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import uz.safiabakery.android.Adapters.ProductsAdapter;
import uz.safiabakery.android.Application;
import uz.safiabakery.android.Models.Cart;
import uz.safiabakery.android.Models.Groups;
import uz.safiabakery.android.Models.Products;
import uz.safiabakery.android.R;
import uz.safiabakery.android.Utils.AndroidUtilities;

public class ProductsActivity extends AppCompatActivity {

    /**
     * Opened at construction and closed in onDestroy; group and the products in list are managed
     * objects from this instance.
     */
    private Realm realm = Realm.getDefaultInstance();
    private Context mContext;
    private Groups group;

    /**
     * The adapter holds this same list instance, so updateList refills it in place rather than
     * replacing it; a new list would leave the adapter showing old rows.
     */
    private List<Products> list = new ArrayList<>();
    private ProductsAdapter adapter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty)
    TextView emptyView;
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
        super.attachBaseContext(Application.localeManager.setLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        ButterKnife.bind(this);
        mContext = this;

        Intent intent = getIntent();
        String id = intent.getStringExtra("id");

        group = realm.where(Groups.class)
                .equalTo("id", id)
                .findFirst();

        // Finishing here makes the framework skip onResume, so updateList never runs with group
        // null.
        if (id == null || id.equals("") || group == null) {
            finish();
            return;
        }

        toolbar.setTitle(group.getName());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        // The change listener only recomputes the checkout total; the adapter updates its own
        // rows.
        adapter = new ProductsAdapter(mContext, list,
                new ProductsAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(Products product) {
                        Intent intent = new Intent(mContext, ProductActivity.class);
                        // Passes the product id under the same "id" key that ProductActivity
                        // reads.
                        intent.putExtra("id", product.getId());
                        Bundle bundle = ActivityOptions.makeCustomAnimation(mContext, R.anim.animation, R.anim.animation2).toBundle();
                        startActivity(intent, bundle);
                    }
                },
                new ProductsAdapter.OnItemChangeListener() {
                    @Override
                    public void onItemChange() {
                        setCheckoutBlock();
                    }
                });

        // Vertical list with a custom divider drawable between rows.
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(getDrawable(R.drawable.divider));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(mDividerItemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        checkoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTo(CartActivity.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made while this screen was hidden, such as
        // quantities edited in ProductActivity.
        updateList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_out2, R.anim.anim_out);
    }

    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }

    private void notifyChanged() {
        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // With no products, the empty label replaces the list.
                if (list.size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else{
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                if (adapter != null) adapter.notifyDataSetChanged();
                setCheckoutBlock();
            }
        });
    }

    private void updateList() {
        list.clear();
        // Filters by parentGroup equal to the group's id and orders by position, ascending.
        list.addAll(realm.where(Products.class).equalTo("parentGroup", group.getId()).sort("position", Sort.ASCENDING).findAll());
        notifyChanged();
    }

    /**
     * Same calculation as in ProductActivity: price times quantity over every cart row, skipping
     * rows whose product is missing; for example, 3 items at 4000 give 12000. The block shows
     * whenever any cart row exists.
     */
    private void setCheckoutBlock() {
        List<Cart> cartList = realm.where(Cart.class).findAll();
        double total = 0.0;
        for (Cart cart : cartList) {
            Products product = realm.where(Products.class).equalTo("id", cart.getId()).findFirst();

            if (product == null) {
                continue;
            }

            total = total + product.getPrice()*cart.getQuantity();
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
     * Starts the given activity with the custom enter animation pair as launch options.
     */
    private void goTo(Class where) {
        Intent intent = new Intent(mContext, where);
        Bundle bundle = ActivityOptions.makeCustomAnimation(mContext, R.anim.animation, R.anim.animation2).toBundle();
        startActivity(intent, bundle);
    }

}
