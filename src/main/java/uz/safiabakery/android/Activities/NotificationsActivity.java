/*
 * Loads the news list from the API once, when the screen is created, into the list the adapter
 * shows. The empty text gets the no-notifications message, and its visibility is set only when a
 * response arrives. It shows whenever nothing was added, including when the response was
 * unsuccessful or its code was not 200. A network failure only shows a toast and leaves the empty
 * text as it was.
 */
package uz.safiabakery.android.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.safiabakery.android.Adapters.NotificationsAdapter;
import uz.safiabakery.android.Application;
import uz.safiabakery.android.Models.Notifications;
import uz.safiabakery.android.Network.NetworkInterface;
import uz.safiabakery.android.Network.ResponseResult;
import uz.safiabakery.android.Network.RetrofitClient;
import uz.safiabakery.android.R;

/**
 * The news list, loaded from the API.
 */
public class NotificationsActivity extends BaseActivity {
    private NetworkInterface networkInterface = RetrofitClient.getRetrofitInstance().create(NetworkInterface.class);
    private List<Notifications> list = new ArrayList<>();
    private NotificationsAdapter adapter;

    RecyclerView recyclerView;
    TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list, R.string.notification);

        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty);
        emptyView.setText(getResources().getString(R.string.noNotifications));

        adapter = new NotificationsAdapter(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        networkInterface.getNotifications(Application.TOKEN).enqueue(new Callback<ResponseResult>() {
            @Override
            public void onResponse(Call<ResponseResult> call, Response<ResponseResult> response) {
                if (response.isSuccessful() && response.body().getCode() == 200) {
                    // Appends rather than replaces; the list starts empty because the call is made
                    // only from onCreate.
                    list.addAll(response.body().getNotifications());
                    adapter.notifyDataSetChanged();
                }
                // Runs for every response, so an error status also shows the empty text.
                emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseResult> call, Throwable t) {
                Toast.makeText(NotificationsActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
