/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications. onMessageReceived
 * ignores messages without a notification part. Otherwise it copies that part's fields, plus an
 * optional id from the data payload, into a NotificationData. sendNotification then posts a
 * notification that opens MainActivity when tapped.
 */
package uz.safiabakery.android.Android;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import uz.safiabakery.android.Activities.MainActivity;
import uz.safiabakery.android.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    private static final String TAG = "MyGcmListenerService";
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
       // Data-only messages have no notification section and produce nothing.
       if (remoteMessage.getNotification() == null) return;
       String icon = remoteMessage.getNotification().getIcon();
       String title = remoteMessage.getNotification().getTitle();
       String textMeassage = remoteMessage.getNotification().getBody();
       String clickAction = remoteMessage.getNotification().getClickAction();
       String notificationSound = remoteMessage.getNotification().getSound();

        NotificationData notificationData;
        int id;

        String notificataionId = remoteMessage.getData().get("id");
        // The data key id is optional, and an absent key gives 0. A value that is not a decimal
        // integer makes Integer.valueOf throw NumberFormatException.
        if (notificataionId != null)
        {
            id = Integer.valueOf(notificataionId);
        }
        else
        {
            id=0;
        }
        notificationData = new NotificationData(icon,id,title,textMeassage,notificationSound,clickAction);

        sendNotification(notificationData);
    }


    private void sendNotification(NotificationData notificationData) {

        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes activities above an existing MainActivity, so the tap returns to it
        // rather than stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT lets this pending intent fire a single time.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,

                PendingIntent.FLAG_ONE_SHOT);



        // The builder and the channel created below must use this same id for the notification to
        // appear on Android O and later.
        String channelId = "Default";
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =

                new NotificationCompat.Builder(this, channelId)
               .setSmallIcon(R.drawable.ic_notification)
               .setContentTitle(notificationData.getTitle())

                .setContentText(notificationData.getTextMessage())
                .setAutoCancel(true)

                .setSound(defaultSoundUri)

                .setContentIntent(pendingIntent);



        NotificationManager notificationManager =

                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);



        // Since android Oreo notification channel is needed.

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,

                    "Channel human readable title",

                    NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(channel);
        }



        // Every call posts with id 0, so a new notification replaces one from this service that is
        // still shown.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
