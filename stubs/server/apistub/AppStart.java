/*
 * The app's start here: runs the API stand-in, starts MainActivity under Robolectric against it and
 * prints what the screen shows. Run by the README's start command; not one of the tests.
 */
package apistub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uz.safiabakery.android.Activities.MainActivity;
import uz.safiabakery.android.R;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port; url reports the port actually taken.
        ApiStub api = new ApiStub().start(0);
        // Set before buildActivity, so the address is in place when the activity starts.
        System.setProperty("safia.api.url", api.url());
        // setup drives the activity through create, start and resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        RecyclerView groups = activity.findViewById(R.id.recycler_view);
        // The catalogue answer comes back on another thread, so the main looper is idled
        // repeatedly to run posted work until rows appear; after 10 seconds the loop stops, and
        // the groups list is then printed empty without failing.
        for (long end = System.currentTimeMillis() + 10000; groups.getChildCount() == 0 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        StringBuilder screen = new StringBuilder("\n=== Safia, MainActivity against the API stand-in at " + api.url() + " ===\n");
        screen.append("toolbar: ").append(activity.getSupportActionBar().getTitle()).append('\n');
        // bottomNavigationView is read straight from the activity's field.
        Menu tabs = activity.bottomNavigationView.getMenu();
        screen.append("tabs:");
        for (int i = 0; i < tabs.size(); i++) screen.append(" [").append(tabs.getItem(i).getTitle()).append(']');
        screen.append("\ncatalogue groups:\n");
        // Only the rows the RecyclerView currently has as child views are listed, not necessarily
        // every group in the catalogue.
        for (int i = 0; i < groups.getChildCount(); i++) {
            screen.append("  - ").append(((TextView) groups.getChildAt(i).findViewById(R.id.nameView)).getText()).append('\n');
        }
        System.out.println(screen);
        api.stop();
    }
}
