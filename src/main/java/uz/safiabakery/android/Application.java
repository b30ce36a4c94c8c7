package uz.safiabakery.android;

import android.provider.Settings;

import io.realm.Realm;

import uz.safiabakery.android.Utils.LocaleManager;

/**
 * The app's process-wide state: its instance, the locale manager every screen wraps its context
 * with, the device id and the constants the API calls send.
 */
public class Application extends android.app.Application {
    public static final String SYSTEM = "android";
    public static final String TOKEN = "safia-android";
    /** Where product, group and notification pictures are served from: the setting "safia.cdn.url", this machine by default. */
    public static final String CDN_URL = System.getProperty("safia.cdn.url", "http://localhost:8080/files");

    public static LocaleManager localeManager;

    private static Application instance;

    public String udId;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        localeManager = new LocaleManager(this);
        udId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Realm.init(this);
    }
}
