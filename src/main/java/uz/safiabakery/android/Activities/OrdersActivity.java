/*
 * Shows the stored orders at once, then refreshes them from the API. updateList copies every
 * stored Orders object into the adapter's list. loadOrders fetches the orders and their items for
 * the user id kept in preferences. On body code 200 it replaces all stored orders and order items
 * in one transaction, then redraws. Until a response arrives, or when the call fails or returns
 * another code, the screen keeps showing what was stored last.
 */
package uz.safiabakery.android.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.safiabakery.android.Adapters.OrdersAdapter;
import uz.safiabakery.android.Application;
import uz.safiabakery.android.Models.OrderItems;
import uz.safiabakery.android.Models.Orders;
import uz.safiabakery.android.Network.NetworkInterface;
import uz.safiabakery.android.Network.ResponseResult;
import uz.safiabakery.android.Network.RetrofitClient;
import uz.safiabakery.android.R;
import uz.safiabakery.android.Utils.AndroidUtilities;

/**
 * My orders: the signed-in user's orders, loaded from the API into Realm, each row expanding to
 * its items.
 */
public class OrdersActivity extends BaseActivity {
    /**
     * Used on the main thread only, including inside the Retrofit callback.
     */
    private Realm realm = Realm.getDefaultInstance();
    private NetworkInterface networkInterface = RetrofitClient.getRetrofitInstance().create(NetworkInterface.class);
    private List<Orders> list = new ArrayList<>();
    private OrdersAdapter adapter;

    RecyclerView recyclerView;
    TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list, R.string.myOrders);

        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty);
        emptyView.setText(getResources().getString(R.string.noOrders));

        adapter = new OrdersAdapter(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Reading Realm first fills the screen before the network call returns.
        updateList();
        loadOrders();
    }

    private void loadOrders() {
        networkInterface.getOrders(Application.TOKEN, AndroidUtilities.getPreference("id", null)).enqueue(new Callback<ResponseResult>() {
            @Override
            public void onResponse(Call<ResponseResult> call, Response<ResponseResult> response) {
                if (response.isSuccessful() && response.body().getCode() == 200) {
                    // The deletes and inserts commit together, so other readers never see the
                    // tables empty. Orders that the response no longer holds disappear here too.
                    realm.beginTransaction();
                    realm.delete(Orders.class);
                    realm.delete(OrderItems.class);
                    realm.insertOrUpdate(response.body().getOrders());
                    // Items are stored separately from their orders.
                    realm.insertOrUpdate(response.body().getItems());
                    realm.commitTransaction();
                    updateList();
                }
            }

            @Override
            public void onFailure(Call<ResponseResult> call, Throwable t) {
                Toast.makeText(OrdersActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updateList() {
        list.clear();
        list.addAll(realm.where(Orders.class).findAll());
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
