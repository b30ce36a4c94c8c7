/*
 * Gives each subclass a context wrapped in the saved locale, a helper that inflates a layout and
 * turns its toolbar into the action bar with a title and up arrow, and an exit animation on back
 * that the up arrow also uses. Subclasses call the two-argument setContentView in onCreate, after
 * super.
 */
package uz.safiabakery.android.Activities;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import uz.safiabakery.android.Application;
import uz.safiabakery.android.R;

/**
 * What the profile's section screens share with the other screens: the chosen locale, a toolbar
 * with the up arrow, and the exit animation on back.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Application.localeManager.setLocale(newBase));
    }

    /**
     * The layout must contain a view with id toolbar, since its title is set straight away. The up
     * arrow shown here is handled by onSupportNavigateUp below.
     */
    protected void setContentView(int layoutResID, int titleResID) {
        setContentView(layoutResID);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(titleResID));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super, so the transition applies to this screen as it finishes.
        overridePendingTransition(R.anim.anim_out2, R.anim.anim_out);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routing up through onBackPressed gives it the same animation; returning true marks the
        // event handled.
        onBackPressed();
        return true;
    }
}
