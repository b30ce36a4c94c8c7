/*
 * Base for the screen tests. Before each test it starts ApiStub and sets its URL as the
 * safia.api.url system property. After each test it stops ApiStub and clears the fragments' static
 * instances. The helpers run Robolectric's main looper after every click, poll for asynchronous
 * API answers, and build the screen an activity has just started from its recorded intent.
 * knownUser() and signedIn() seed a user in ApiStub and in the app's preferences.
 */
package uz.safiabakery.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apistub.ApiStub;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import uz.safiabakery.android.Activities.MainActivity;
import uz.safiabakery.android.Fragments.AuthFragment;
import uz.safiabakery.android.Fragments.CashbackFragment;
import uz.safiabakery.android.Fragments.ProfileFragment;
import uz.safiabakery.android.Fragments.SigninFragment;
import uz.safiabakery.android.Fragments.SignupFragment;
import uz.safiabakery.android.Utils.AndroidUtilities;

/** Runs the app under Robolectric against the API stand-in, started afresh for each test, on a tall screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public abstract class AppHarness {
    protected ApiStub api;

    @Before
    public void startApi() throws Exception {
        // Runs before the test method, so every screen the test builds later already has the URL
        // property set.
        api = new ApiStub().start(0);
        System.setProperty("safia.api.url", api.url());
    }

    @After
    public void stopApi() throws Exception {
        api.stop();
        endProcess();
    }

    /** What a new process starts without: the fragments' shared instances. */
    protected static void endProcess() throws Exception {
        for (Class<?> type : new Class<?>[]{AuthFragment.class, SigninFragment.class, SignupFragment.class, ProfileFragment.class, CashbackFragment.class}) {
            // getDeclaredField throws NoSuchFieldException if any listed class lacks a field named
            // instance, which fails the teardown. set(null, null) works only because the field is
            // static.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Runs the main thread, where API answers arrive, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round first idles the main looper for 50 ms through settled(), which always returns
        // true. It then tests the condition and sleeps 10 ms. Queued main-thread work always gets
        // a turn before the condition is read, and the loop fails with "timed out" after about 10
        // s.
        for (long end = System.currentTimeMillis() + 10000; settled() && !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    protected static void settle() {
        // Advancing the looper clock by 50 ms runs posted and briefly delayed work, such as UI
        // updates after a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static boolean settled() {
        settle();
        return true;
    }

    protected static void click(View view) {
        view.performClick();
        settle();
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast().toString();
    }

    protected static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // works only for rows on screen. The tall 900dp qualifier makes room for them.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The app's start, with the catalogue loaded from the API. */
    protected static MainActivity startApp() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView groups = activity.findViewById(R.id.recycler_view);
        // Three groups in the list means the catalogue answer has arrived and been bound.
        waitFor(() -> groups.getAdapter().getItemCount() == 3);
        return activity;
    }

    /** The screen the given one started, created and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails unless the latest started activity has the expected class. getNextStartedActivity
        // consumes the intent, so a second call sees the following start.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** A user the API knows. */
    protected Map<String, String> knownUser() {
        Map<String, String> user = new LinkedHashMap<>();
        user.put("id", "7");
        user.put("name", "Aziza");
        user.put("birthday", "1990-05-01");
        user.put("phone", "998901234567");
        user.put("date", "2026-01-01 10:00:00");
        user.put("lang", "ru");
        user.put("accessToken", "t");
        // Stored in api.users under the user's phone number.
        api.users.put(user.get("phone"), user);
        return user;
    }

    /** A known user, signed in as SigninFragment leaves one. */
    protected Map<String, String> signedIn() {
        Map<String, String> user = knownUser();
        // Every field, accessToken included, is copied into preferences under its own key before
        // authorized is set to true.
        for (String key : user.keySet()) AndroidUtilities.setPreference(key, user.get(key));
        AndroidUtilities.setPreference("authorized", "true");
        return user;
    }
}
