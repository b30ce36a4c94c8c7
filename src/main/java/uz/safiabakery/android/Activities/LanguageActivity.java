/*
 * Offers three fixed languages, each shown by its own name. Tapping one saves its key through the
 * locale manager, then starts MainActivity in a new task that clears every open screen. Because
 * each screen is created again, each wraps its context in the new locale in attachBaseContext.
 */
package uz.safiabakery.android.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import uz.safiabakery.android.Adapters.LanguageAdapter;
import uz.safiabakery.android.Application;
import uz.safiabakery.android.Models.Language;
import uz.safiabakery.android.R;

/**
 * The language screen: a choice is saved and the app starts again from MainActivity in it.
 */
public class LanguageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list, R.string.language);

        List<Language> list = new ArrayList<>();
        // The first value is the key passed to setNewLocale; the second is the name the row shows.
        list.add(new Language("uz", "O'zbekcha"));
        list.add(new Language("ru", "Русский"));
        list.add(new Language("en", "English"));

        LanguageAdapter adapter = new LanguageAdapter(this, list);
        adapter.setListener(new LanguageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Language language) {
                Application.localeManager.setNewLocale(LanguageActivity.this, language.getKey());
                Intent intent = new Intent(LanguageActivity.this, MainActivity.class);
                // Clearing the task drops the screens built in the old language, and finish closes
                // this one as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }
}
