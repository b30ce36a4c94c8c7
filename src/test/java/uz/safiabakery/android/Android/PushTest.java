/*
 * Checks that MyFirebaseMessagingService turns a Firebase message that has a notification part
 * into a posted notification, and ignores a data-only one. message() builds such a message from a
 * raw Bundle. One service instance then receives three messages in turn, and the shadow
 * NotificationManager is read after each.
 */
package uz.safiabakery.android.Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uz.safiabakery.android.Activities.MainActivity;

/** A push message becomes a notification that opens MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static RemoteMessage message(String title, String id) {
        Bundle bundle = new Bundle();
        // The gcm.notification keys, together with the gcm.n.e flag, give the RemoteMessage a
        // notification part carrying this title and body. The optional id goes in as a plain data
        // entry.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.notification.title", title);
        bundle.putString("gcm.notification.body", "Croissants are out of the oven");
        if (id != null) bundle.putString("id", id);
        return new RemoteMessage(bundle);
    }

    @Test
    public void pushPostsANotificationThatOpensTheApp() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        Bundle dataOnly = new Bundle();
        dataOnly.putString("id", "7");
        // A bundle holding only data yields no notification at all.
        service.onMessageReceived(new RemoteMessage(dataOnly));
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        service.onMessageReceived(message("Fresh bread", "15"));
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Fresh bread", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Croissants are out of the oven", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull("a device refuses a notification without a small icon", notification.getSmallIcon());
        // The PendingIntent's saved intent shows that tapping the notification opens MainActivity.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());

        // A message without an id is still shown. It is read back under notification id 0, the
        // same id as the first, so it replaces that one.
        service.onMessageReceived(message("No id", null));
        assertEquals("No id", shadowOf(manager).getNotification(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
