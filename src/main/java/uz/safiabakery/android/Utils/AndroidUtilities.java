package uz.safiabakery.android.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import uz.safiabakery.android.Application;
import uz.safiabakery.android.R;

/**
 * Helpers shared by the screens: stored preferences, the signed-in state, posting to the main
 * thread and the texts for prices, dates, order types and states.
 */
public class AndroidUtilities {
    /** What sign-in and sign-up store from the API's user data. */
    public static final String[] PROFILE_KEYS = {"id", "name", "birthday", "phone", "date", "lang", "accessToken"};

    private static final Handler applicationHandler = new Handler(Looper.getMainLooper());

    private static SharedPreferences preferences() {
        return Application.getInstance().getSharedPreferences("safia", Context.MODE_PRIVATE);
    }

    public static String getPreference(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void setPreference(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static boolean isAuth() {
        return "true".equals(getPreference("authorized", null));
    }

    /** Forgets what sign-in stored, with the cached cashback card. */
    public static void logOut() {
        SharedPreferences.Editor editor = preferences().edit();
        for (String key : PROFILE_KEYS) editor.remove(key);
        editor.remove("authorized").remove("balance").remove("barcode").apply();
    }

    public static void runOnUIThread(Runnable runnable) {
        applicationHandler.post(runnable);
    }

    /** 29000 -> "29 000". */
    public static String getFormattedPrice(double price) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setGroupingSeparator(' ');
        return new DecimalFormat("#,##0", symbols).format(price);
    }

    /** "2026-12-18 10:30:00" -> "18.12.2026"; text it can't read is shown as it came. */
    public static String getFormattedDate(String date) {
        return reformat(date, "dd.MM.yyyy");
    }

    /** "2026-12-18 10:30:00" -> "18.12.2026 10:30". */
    public static String getFormattedDateTime(String date) {
        return reformat(date, "dd.MM.yyyy HH:mm");
    }

    private static String reformat(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date));
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    public static String getTypeString(boolean isSelfService) {
        return getString(isSelfService ? R.string.selfService : R.string.delivery);
    }

    public static String getStateString(String status) {
        switch (String.valueOf(status)) {
            case "new":
                return getString(R.string.stateNew);
            case "accepted":
                return getString(R.string.stateAccepted);
            case "done":
                return getString(R.string.stateDone);
            case "cancelled":
                return getString(R.string.stateCancelled);
            default:
                return status;
        }
    }

    /** In the language chosen now, which the application's own resources keep only from its start. */
    private static String getString(int id) {
        return Application.localeManager.setLocale(Application.getInstance()).getResources().getString(id);
    }
}
