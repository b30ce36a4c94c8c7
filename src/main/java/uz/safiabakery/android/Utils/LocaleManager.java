/*
 * Stores the language choice in its own preferences file and builds contexts whose configuration
 * uses it. setNewLocale saves before updating, and setLocale reads the saved value back, so any
 * later setLocale picks up the new choice. Both also change the process-wide default Locale, which
 * affects any code that doesn't name a locale.
 */
package uz.safiabakery.android.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Keeps the chosen language (uz, ru or en; ru when none was chosen) and gives contexts whose
 * resources are in it.
 */
public class LocaleManager {
    private static final String LANGUAGE_KEY = "language";

    private final SharedPreferences prefs;

    public LocaleManager(Context context) {
        prefs = context.getSharedPreferences("locale", Context.MODE_PRIVATE);
    }

    public String getLanguage() {
        return prefs.getString(LANGUAGE_KEY, "ru");
    }

    public Context setLocale(Context context) {
        return updateResources(context, getLanguage());
    }

    public Context setNewLocale(Context context, String language) {
        // commit, not apply, writes before returning. The choice therefore survives if the process
        // ends right after, as it does when the language is changed in the profile.
        prefs.edit().putString(LANGUAGE_KEY, language).commit();
        return updateResources(context, language);
    }

    private Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        // Copies the context's configuration so only the locale changes and the original context's
        // resources stay as they were.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
