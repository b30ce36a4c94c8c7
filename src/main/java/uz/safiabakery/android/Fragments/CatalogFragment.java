/*
 * Shows catalogue groups in a two-column grid, first from the local Realm copy and then from a
 * full catalogue fetch. On a 200 answer the fetch replaces the stored groups, products and
 * branches in one transaction and redraws the grid. The adapter wraps the same list that
 * updateList refills, so refilling it and notifying the adapter is how new data reaches the
 * screen. A tap starts ProductsActivity with the group's id under the extra "id".
 */
package uz.safiabakery.android.Fragments;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.safiabakery.android.Activities.ProductsActivity;
import uz.safiabakery.android.Adapters.GroupsAdapter;
import uz.safiabakery.android.Application;
import uz.safiabakery.android.Models.Branches;
import uz.safiabakery.android.Models.Groups;
import uz.safiabakery.android.Models.Products;
import uz.safiabakery.android.Network.NetworkInterface;
import uz.safiabakery.android.Network.ResponseResult;
import uz.safiabakery.android.Network.RetrofitClient;
import uz.safiabakery.android.R;

/**
 * The catalogue tab: lists the stored groups, refreshes groups, products and branches from the
 * API, and opens a group's products on a tap.
 */
public class CatalogFragment extends Fragment {
    /**
     * Obtained when the fragment object is constructed. The network callback below uses it too,
     * and RetrofitClient delivers callbacks on the main looper.
     */
    private Realm realm = Realm.getDefaultInstance();
    private NetworkInterface networkInterface = RetrofitClient.getRetrofitInstance().create(NetworkInterface.class);
    /**
     * Shared with the adapter. updateList mutates this list rather than replacing it, so the
     * adapter sees the new rows after notifyDataSetChanged.
     */
    private List<Groups> list = new ArrayList<>();
    private GroupsAdapter adapter;
    RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes an AppCompat host. The title is set only when that activity has an
        // action bar.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.catalog));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catalog, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);

        adapter = new GroupsAdapter(getActivity(), list, new GroupsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Groups item) {
                Intent intent = new Intent(getActivity(), ProductsActivity.class);
                intent.putExtra("id", item.getId());
                startActivity(intent, ActivityOptions.makeCustomAnimation(getActivity(), R.anim.animation, R.anim.animation2).toBundle());
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(adapter);

        // Stored groups show first, so the grid isn't empty while the request runs; loadCatalog
        // then replaces them.
        updateList();
        loadCatalog();
        return view;
    }

    /**
     * Reads every stored Groups row into the shared list. With nothing stored, the grid is simply
     * empty.
     */
    private void updateList() {
        list.clear();
        list.addAll(realm.where(Groups.class).findAll());
        adapter.notifyDataSetChanged();
    }

    private void loadCatalog() {
        networkInterface.getCatalog(Application.TOKEN).enqueue(new Callback<ResponseResult>() {
            @Override
            public void onResponse(Call<ResponseResult> call, Response<ResponseResult> response) {
                // A non-2xx answer, or a body code other than 200, leaves the stored catalogue as
                // it was.
                if (response.isSuccessful() && response.body().getCode() == 200) {
                    ResponseResult result = response.body();
                    // Deleting the three tables and inserting the new lists inside one transaction
                    // means no reader sees a half-replaced catalogue. Rows the API no longer sends
                    // disappear, which insertOrUpdate alone would not do.
                    realm.beginTransaction();
                    realm.delete(Groups.class);
                    realm.delete(Products.class);
                    realm.delete(Branches.class);
                    realm.insertOrUpdate(result.getGroups());
                    realm.insertOrUpdate(result.getProducts());
                    realm.insertOrUpdate(result.getBranches());
                    realm.commitTransaction();
                    // Redraws from Realm rather than from result, so the grid shows what was
                    // actually stored.
                    updateList();
                }
            }

            @Override
            public void onFailure(Call<ResponseResult> call, Throwable t) {
                // The fragment may be detached by the time a failure arrives. getActivity() is
                // then null and no toast is shown.
                if (getActivity() != null) Toast.makeText(getActivity(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
