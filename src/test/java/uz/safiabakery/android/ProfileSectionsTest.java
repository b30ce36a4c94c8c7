/*
 * Exercises the screens reached from the profile: orders, notifications, branches, personal data,
 * about, feedback and language. open() builds each screen directly, unless the test goes through
 * MainActivity. The data comes from ApiStub, from orders placed through the app's Retrofit
 * interface, or from the Realm rows and preferences that startApp() and signedIn() fill.
 */
package uz.safiabakery.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import uz.safiabakery.android.Activities.AboutActivity;
import uz.safiabakery.android.Activities.FeedbackActivity;
import uz.safiabakery.android.Activities.LanguageActivity;
import uz.safiabakery.android.Activities.MainActivity;
import uz.safiabakery.android.Activities.NotificationsActivity;
import uz.safiabakery.android.Activities.OrdersActivity;
import uz.safiabakery.android.Activities.PersonalActivity;
import uz.safiabakery.android.Activities.RestaurantsActivity;
import uz.safiabakery.android.Network.NetworkInterface;
import uz.safiabakery.android.Network.RetrofitClient;

/** The profile's sections. */
public class ProfileSectionsTest extends AppHarness {

    private static <T extends android.app.Activity> T open(Class<T> type) {
        // The screen gets no extras, so it shows only what is stored or fetched. settle runs its
        // first main-thread work.
        T activity = Robolectric.buildActivity(type).setup().get();
        settle();
        return activity;
    }

    @Test
    public void myOrdersShowTotalsWithDeliveryAndExpandToItems() throws Exception {
        signedIn();
        startApp();
        // execute() places the orders synchronously through the app's own interface, so they exist
        // before the list is opened.
        NetworkInterface network = RetrofitClient.getRetrofitInstance().create(NetworkInterface.class);
        // A cash delivery of two of product 12, with coordinates.
        network.createOrder("d", "7", "android", null, "Aziza", "998901234567", "CASH", false, "Amir Temur 1", "", "41.3", "69.2", "",
                new JSONArray("[{\"id\":\"12\",\"amount\":2}]")).execute();
        // A Payme order from branch 101 with one of product 21.
        network.createOrder("d", "7", "android", "101", "Aziza", "998901234567", "PAYME", true, "", "", null, null, "",
                new JSONArray("[{\"id\":\"21\",\"amount\":1}]")).execute();

        OrdersActivity orders = open(OrdersActivity.class);
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The order placed second comes first in the list.
        View pickup = row(list, 0), delivery = row(list, 1);
        assertEquals("Самовывоз", text(pickup.findViewById(R.id.type)));
        assertEquals("Safia Чиланзар", text(pickup.findViewById(R.id.branch)));
        assertEquals("Новый", text(pickup.findViewById(R.id.state)));
        // The pickup total is the goods alone: 1 × 12 000.
        assertEquals("12 000", text(pickup.findViewById(R.id.total)));
        assertEquals("Доставка", text(delivery.findViewById(R.id.type)));
        // The delivery total adds the fee: 2 × 5 000 + 10 000 = 20 000.
        assertEquals("20 000", text(delivery.findViewById(R.id.total)));

        RecyclerView items = delivery.findViewById(R.id.recyclerView);
        // Items stay hidden until the expand button is pressed. Each item row shows the amount as
        // x2 and the unit price, not the line total.
        assertEquals(View.GONE, items.getVisibility());
        click(delivery.findViewById(R.id.expandBtn));
        assertEquals(View.VISIBLE, items.getVisibility());
        assertEquals("Лепёшка", text(row(items, 0).findViewById(R.id.name)));
        assertEquals("x2", text(row(items, 0).findViewById(R.id.amount)));
        assertEquals("5 000", text(row(items, 0).findViewById(R.id.price)));
    }

    @Test
    public void notificationsShowThePhotoCardOnlyOnPhotoItems() throws Exception {
        NotificationsActivity notifications = open(NotificationsActivity.class);
        RecyclerView list = notifications.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Новый торт", text(row(list, 0).findViewById(R.id.title)));
        assertEquals("01.12.2026", text(row(list, 0).findViewById(R.id.date)));
        // Of the two notifications ApiStub returns, only the first shows the image card.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.imageCard).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.imageCard).getVisibility());
        assertEquals(View.GONE, notifications.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void restaurantsListTheStoredBranches() throws Exception {
        startApp();
        // Branches are read after startApp() has stored them. Each adapter item is a map with name
        // and address keys.
        ListView list = open(RestaurantsActivity.class).findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        Map<?, ?> first = (Map<?, ?>) list.getAdapter().getItem(0);
        assertEquals("Safia Чиланзар", first.get("name"));
        assertEquals("Чиланзар, 7 квартал, 12", first.get("address"));
    }

    @Test
    public void personalDataAndAboutShowTheirTexts() {
        signedIn();
        String personal = text(open(PersonalActivity.class).findViewById(R.id.text));
        // The text comes from the preferences signedIn() wrote, with the phone shown after a +.
        assertTrue(personal, personal.contains("Имя: Aziza") && personal.contains("+998901234567") && personal.contains("1990-05-01"));
        AboutActivity about = open(AboutActivity.class);
        assertEquals("О приложении", about.getSupportActionBar().getTitle());
        assertTrue(text(about.findViewById(R.id.text)).startsWith("Safia"));
    }

    @Test
    public void feedbackNeedsATextAndReachesTheApi() throws Exception {
        signedIn();
        FeedbackActivity feedback = open(FeedbackActivity.class);
        // With no text, a toast asks for a message and nothing is recorded, so the one entry
        // checked below is the second send.
        click(feedback.findViewById(R.id.sendBtn));
        assertEquals("Напишите сообщение", toast());
        ((EditText) feedback.findViewById(R.id.text)).setText("Fresh and warm, thanks");
        click(feedback.findViewById(R.id.sendBtn));
        // The screen finishes once the API answers. The recorded feedback carries the signed-in
        // user's id 7.
        waitFor(feedback::isFinishing);
        assertEquals("Спасибо за отзыв!", toast());
        assertEquals("7", api.feedback.get(0).get("id"));
        assertEquals("Fresh and warm, thanks", api.feedback.get(0).get("text"));
    }

    @Test
    public void languageRowOpensTheScreenThatSwitchesToEnglish() throws Exception {
        signedIn();
        MainActivity main = startApp();
        main.bottomNavigationView.setSelectedItemId(R.id.navigation_profile);
        settle();
        // Profile row 5 opens the language screen, and row 2 on that screen picks English.
        click(row(main.findViewById(R.id.recycler_view), 5));
        LanguageActivity language = next(main, LanguageActivity.class);
        click(row(language.findViewById(R.id.recycler_view), 2));
        assertEquals("en", Application.localeManager.getLanguage());
        Intent restart = shadowOf(language).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart clears the task, so no screen built before the switch stays on the back
        // stack.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(language.isFinishing());
        // Dropping the fragments' static instances, as a new process would, keeps anything from
        // before the switch from being reused when MainActivity is rebuilt from the restart
        // intent.
        endProcess();
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("Catalogue", restarted.bottomNavigationView.getMenu().getItem(0).getTitle());
        assertEquals("Profile", restarted.bottomNavigationView.getMenu().getItem(2).getTitle());
    }
}
