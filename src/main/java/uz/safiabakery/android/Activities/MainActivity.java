/*
 * Hosts three tabs in one container and swaps the fragment whenever a bottom navigation item is
 * selected. It wraps its context in the saved locale, as BaseActivity does, but sets up its own
 * toolbar without an up arrow. The profile tab shows ProfileFragment only when the user is signed
 * in and AuthFragment otherwise, and this is checked afresh each time the tab is chosen.
 */
package uz.safiabakery.android.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import uz.safiabakery.android.Application;
import uz.safiabakery.android.Fragments.AuthFragment;
import uz.safiabakery.android.Fragments.CashbackFragment;
import uz.safiabakery.android.Fragments.CatalogFragment;
import uz.safiabakery.android.Fragments.ProfileFragment;
import uz.safiabakery.android.R;
import uz.safiabakery.android.Utils.AndroidUtilities;

/**
 * The app's start: a toolbar, the tab's fragment in the container, and the bottom navigation
 * between the catalogue, cashback and profile tabs.
 */
public class MainActivity extends AppCompatActivity {
    Toolbar toolbar;
    public BottomNavigationView bottomNavigationView;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Application.localeManager.setLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        bottomNavigationView = findViewById(R.id.navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                showTab(item.getItemId());
                // Returning true lets the bar mark the item as selected.
                return true;
            }
        });

        // After a recreation the fragment manager restores the last fragment, so the catalogue is
        // placed only on a first start.
        if (savedInstanceState == null) showTab(R.id.navigation_catalog);
    }

    private void showTab(int itemId) {
        Fragment fragment;
        if (itemId == R.id.navigation_cashback) {
            fragment = CashbackFragment.getInstance();
        } else if (itemId == R.id.navigation_profile) {
            fragment = AndroidUtilities.isAuth() ? ProfileFragment.getInstance() : AuthFragment.getInstance();
        } else {
            // Any other id, the catalogue item included, gets a new CatalogFragment each time,
            // while the other two tabs come from their getInstance.
            fragment = new CatalogFragment();
        }
        // replace removes whatever fragment the container held. commitAllowingStateLoss lets the
        // swap go through even after the state was saved, but then it can be lost if the activity
        // is destroyed.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commitAllowingStateLoss();
    }
}
