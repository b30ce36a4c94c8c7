/*
 * Turns every stored Branches object into a map of name and address, and shows them in a two-line
 * list through SimpleAdapter. The Realm instance opened with the screen is closed in onDestroy.
 */
package uz.safiabakery.android.Activities;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uz.safiabakery.android.Models.Branches;
import uz.safiabakery.android.R;

/**
 * The bakery's branches, as stored with the catalogue: name and address.
 */
public class RestaurantsActivity extends BaseActivity {
    private Realm realm = Realm.getDefaultInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurants, R.string.restaurants);

        List<Map<String, String>> rows = new ArrayList<>();
        // The values are copied into plain maps, so the rows never read Realm objects after the
        // instance is closed.
        for (Branches branch : realm.where(Branches.class).findAll()) {
            Map<String, String> row = new HashMap<>();
            row.put("name", branch.getName());
            row.put("address", branch.getAddress());
            rows.add(row);
        }
        ListView listView = findViewById(R.id.list);
        // The key and id arrays pair up in order: name goes to text1 and address to text2.
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "address"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }
}
