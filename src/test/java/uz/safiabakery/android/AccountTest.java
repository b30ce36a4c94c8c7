/*
 * Drives MainActivity under Robolectric against the harness's test API through the account flows:
 * sending a code, signing in with a wrong then a right code, and signing up a new phone. It also
 * covers the profile list, a language change that restarts the app, logout and the cashback tab.
 * Each test clicks real views, then waits for a screen or toast, since replies arrive
 * asynchronously. Assertions read stored preferences and the test API's maps as well as the views,
 * and expected texts are Russian, the default language, until a test switches it.
 */
package uz.safiabakery.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.security.Permission;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uz.safiabakery.android.Activities.MainActivity;
import uz.safiabakery.android.Activities.OrdersActivity;
import uz.safiabakery.android.Fragments.AuthFragment;
import uz.safiabakery.android.Fragments.ProfileFragment;
import uz.safiabakery.android.Fragments.SigninFragment;
import uz.safiabakery.android.Fragments.SignupFragment;
import uz.safiabakery.android.Utils.AndroidUtilities;

/** Sign in, sign up, the profile with logout and language, cashback. */
public class AccountTest extends AppHarness {

    /**
     * The fragment now in MainActivity's container, where each account screen is swapped in.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * The cast holds for the masked phone field too, since it is an EditText.
     */
    private static void type(MainActivity main, int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    /** Opens the profile tab of a new start and asks for a code for the phone. */
    private MainActivity sendCode(String digits) throws InterruptedException {
        MainActivity main = startApp();
        main.bottomNavigationView.setSelectedItemId(R.id.navigation_profile);
        settle();
        // A signed-out user sees the auth screen on the profile tab; every later step relies on
        // that.
        assertTrue(shown(main) instanceof AuthFragment);
        // Digits without the country code. The code map's key "998…" below shows the app adds it.
        type(main, R.id.phone, digits);
        click(main.findViewById(R.id.sendCodeBtn));
        return main;
    }

    @Test
    public void knownPhoneSignsInWithTheRightCode() throws Exception {
        knownUser();
        // Four digits is too short, so the app refuses the number locally and shows the toast
        // asserted next.
        MainActivity main = sendCode("9012");
        assertEquals("Введите номер телефона полностью", toast());
        type(main, R.id.phone, "901234567");
        click(main.findViewById(R.id.sendCodeBtn));
        waitFor(() -> shown(main) instanceof SigninFragment);

        // The code the test API issued for the full number, read so the test knows both the right
        // code and a surely wrong one.
        String code = api.codes.get("998901234567");
        // Picking between two fixed codes guarantees a mismatch: if the issued code is 111111 the
        // test sends 222222, otherwise 111111.
        type(main, R.id.code, code.equals("111111") ? "222222" : "111111");
        click(main.findViewById(R.id.authBtn));
        // The server's message arrives as the toast, and the user stays signed out.
        waitFor(() -> "Wrong code".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(AndroidUtilities.isAuth());

        type(main, R.id.code, code);
        click(main.findViewById(R.id.authBtn));
        waitFor(() -> shown(main) instanceof ProfileFragment);
        assertTrue(AndroidUtilities.isAuth());
        assertEquals("Aziza", text(main.findViewById(R.id.name)));
        // The profile shows the stored phone with a leading +.
        assertEquals("+998901234567", text(main.findViewById(R.id.phone)));
    }

    @Test
    public void offlineAuthAsksForTheInternet() throws Exception {
        MainActivity main = startApp();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes ConnectivityReceiver.isConnected return false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.bottomNavigationView.setSelectedItemId(R.id.navigation_profile);
        settle();
        type(main, R.id.phone, "901234567");
        click(main.findViewById(R.id.sendCodeBtn));
        assertEquals("Проверьте подключение к интернету", toast());
        // No code was issued, which shows the check ran before any call.
        assertTrue(api.codes.isEmpty());
    }

    @Test
    public void newPhoneSignsUpAndShowsTheProfile() throws Exception {
        // A phone unknown to the test API leads to sign-up rather than sign-in.
        MainActivity main = sendCode("911112233");
        waitFor(() -> shown(main) instanceof SignupFragment);
        // With a valid code typed and the name left empty, the name check is the first to fail and
        // gives the toast asserted next.
        type(main, R.id.code, api.codes.get("998911112233"));
        click(main.findViewById(R.id.signupBtn));
        assertEquals("Введите имя", toast());
        type(main, R.id.name, "Bekzod");
        click(main.findViewById(R.id.signupBtn));
        waitFor(() -> shown(main) instanceof ProfileFragment);

        // Checks both sides: the server got the name, and the id it assigned is what the app
        // stored under "id".
        assertEquals("Bekzod", api.users.get("998911112233").get("name"));
        assertEquals(api.users.get("998911112233").get("id"), AndroidUtilities.getPreference("id", null));
        assertEquals("Bekzod", text(main.findViewById(R.id.name)));
        assertEquals("+998911112233", text(main.findViewById(R.id.phone)));
    }

    @Test
    public void profileOpensSectionsLogsOutAndChangesLanguage() throws Exception {
        signedIn();
        MainActivity main = startApp();
        main.bottomNavigationView.setSelectedItemId(R.id.navigation_profile);
        settle();
        RecyclerView sections = main.findViewById(R.id.recycler_view);
        // Seven sections. Index 3 is the orders entry, and the last row, index 6, has no divider.
        assertEquals(7, sections.getAdapter().getItemCount());
        assertEquals("Мои заказы", text(row(sections, 3).findViewById(R.id.title)));
        assertEquals(View.GONE, row(sections, 6).findViewById(R.id.divider).getVisibility());
        click(row(sections, 3));
        assertEquals(OrdersActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        shadowOf(main).clickMenuItem(R.id.action_language);
        settle();
        RecyclerView languages = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // The language change calls System.exit. This manager turns that exit into a
        // SecurityException the test catches, and it allows every other permission so nothing else
        // is blocked.
        SecurityManager exitStopper = new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(exitStopper);
        try {
            row(languages, 2).performClick();
            // Reaching this line would mean no exit was attempted.
            fail("the language change ends the process");
        } catch (SecurityException expected) {
        } finally {
            // Removed in finally so later tests run without it.
            System.setSecurityManager(null);
        }
        // Row index 2 is English, and the choice was saved before the exit.
        assertEquals("en", Application.localeManager.getLanguage());
        // A fresh MainActivity start was queued before the process would have ended.
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Stands in for the process ending, so the restarted activity builds its texts in English
        // from the start.
        endProcess();
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        restarted.bottomNavigationView.setSelectedItemId(R.id.navigation_profile);
        settle();
        assertEquals("My orders", text(row(restarted.findViewById(R.id.recycler_view), 3).findViewById(R.id.title)));

        // Logout asks for confirmation. Pressing the positive button clears the profile keys and
        // returns to the auth screen.
        click(restarted.findViewById(R.id.exitBtn));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(AndroidUtilities.isAuth());
        assertEquals(null, AndroidUtilities.getPreference("name", null));
        assertTrue(shown(restarted) instanceof AuthFragment);
    }

    @Test
    public void cashbackShowsBalanceAndBarcodeOrLeadsToSignIn() throws Exception {
        signedIn();
        // A 30000 order for userId "7". The balance asserted below, 1 500, is 5% of it.
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("userId", "7");
        order.put("fullSum", 30000.0);
        api.orders.add(order);
        MainActivity main = startApp();
        main.bottomNavigationView.setSelectedItemId(R.id.navigation_cashback);
        // Waits on the suffix since the label carries a prefix; the formatted value uses a space
        // as the thousands separator.
        waitFor(() -> text(main.findViewById(R.id.balance)).endsWith("1 500"));
        assertEquals("Ваш баланс: 1 500", text(main.findViewById(R.id.balance)));
        BitmapDrawable barcode = (BitmapDrawable) ((ImageView) main.findViewById(R.id.barCodeView)).getDrawable();
        assertNotNull(barcode);
        // The image was decoded into a real bitmap, 400 pixels wide.
        assertEquals(400, barcode.getBitmap().getWidth());

        // Signs out behind the screen's back. Switching to another tab and back makes the cashback
        // tab show the info block for a signed-out user.
        AndroidUtilities.logOut();
        main.bottomNavigationView.setSelectedItemId(R.id.navigation_catalog);
        settle();
        main.bottomNavigationView.setSelectedItemId(R.id.navigation_cashback);
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.infoBlock).getVisibility());
        // The enter button moves the bottom navigation to the profile tab, where the auth screen
        // is shown.
        click(main.findViewById(R.id.enterBtn));
        assertEquals(R.id.navigation_profile, main.bottomNavigationView.getSelectedItemId());
        assertTrue(shown(main) instanceof AuthFragment);
    }
}
