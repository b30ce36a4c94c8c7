package uz.safiabakery.android.Models;

/** A language the app can show: its locale key and its own name. */
public class Language {
    private String key;
    private String name;

    public Language(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
