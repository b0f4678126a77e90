/*
 * Handles incoming Firebase data messages and turns the ones addressed to the stored seller into a
 * system notification. onMessageReceived copies the message, header, type and empid fields into
 * static fields and compares empid with the seller id saved in shared preferences. Only on a match
 * does it call sendNotification, which picks the screen to open from the type and posts the
 * notification. Failures in either step are written to the app log instead of being thrown.
 */
package com.jalsalio.bbconnect;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jalsalio.bbconnect.activity.ComplainAndQueryActivity;
import com.jalsalio.bbconnect.activity.DashBoardActivity;
import com.jalsalio.bbconnect.activity.MessageListActivity;
import com.jalsalio.bbconnect.activity.MyAccountActivity;
import com.jalsalio.bbconnect.activity.MyInvoiceActivity;
import com.jalsalio.bbconnect.activity.MyOrderHistoryActivity;
import com.jalsalio.bbconnect.activity.SalesReturnActivity;
import com.jalsalio.bbconnect.common.Common;
import com.jalsalio.bbconnect.constant.Constant;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    private static String CHANNEL_ID = "General_channel_id",
            CHANNEL_NAME = "General", CHANNEL_DESCRIPTION = "General Notification";
    private static Context mContext;
    /**
     * These are static and are overwritten only when a field is present and non-empty, so a
     * message that lacks one of these keys reuses the value from the previous message.
     */
    private static String msg = "", userId = "", moduleid = "", header = "";


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Common.showLog("Firebase", "onTaskRemoved()");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Common.showLog("Firebase", "OnCreate()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Common.showLog("Firebase", "OnDestroy()");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        try {
            // Stored statically so sendNotification can build intents and read resources through
            // it.
            mContext = getApplicationContext();
            Common.showLog(TAG, "Data: " + remoteMessage.getData());
            if (remoteMessage.getData().get("message") != null && !remoteMessage.getData().get("message").isEmpty()) {
                msg = remoteMessage.getData().get("message");
            }

            if (remoteMessage.getData().get("header") != null && !remoteMessage.getData().get("header").isEmpty()) {
                header = remoteMessage.getData().get("header");
            }

            if (remoteMessage.getData().get("type") != null && !remoteMessage.getData().get("type").isEmpty()) {
                moduleid = remoteMessage.getData().get("type");
            }
            if (remoteMessage.getData().get("empid") != null && !remoteMessage.getData().get("empid").isEmpty()) {
                userId = remoteMessage.getData().get("empid");
            }

            String storedSellerId = getSellerId();
            Common.writelog("MessagingService", "onMessageReceived() 95 " + "userid:" + getSellerId(), mContext);

            // getSellerId returns an empty string when no id has been saved, so nothing is shown
            // until one is stored; the match ignores case.
            if (storedSellerId != null && !storedSellerId.isEmpty()) {
                if (storedSellerId.equalsIgnoreCase(userId)) {
                    sendNotification(moduleid);
                } else {
                    Common.writelog("MessagingService", "onMessageReceived() 109 " + "Employee does not exist id:" + userId, mContext);
                }
            }
        } catch (Exception e) {
            // Logs the whole data payload with the error, so a message that failed can be traced.
            Common.writelog("MessagingService", "onMessageReceived() 138 " + "NotificationMsg:" + remoteMessage.getData() + " Ex:" + e.getMessage(), mContext);
        }

    }


    private void sendNotification(String type) {
        try {
            Intent intent;
            // Type codes 1, 2, 4, 5, 7 and 1000 open their own screens; any other value, including
            // an empty type, falls through to the dashboard.
            if (type.equalsIgnoreCase("1")) {
                intent = new Intent(mContext, MyOrderHistoryActivity.class);
            } else if (type.equalsIgnoreCase("2")) {
                intent = new Intent(mContext, MyInvoiceActivity.class);
            } else if (type.equalsIgnoreCase("4")) {
                intent = new Intent(mContext, SalesReturnActivity.class);
            } else if (type.equalsIgnoreCase("5")) {
                intent = new Intent(mContext, MyAccountActivity.class);
            } else if (type.equalsIgnoreCase("7")) {
                intent = new Intent(mContext, ComplainAndQueryActivity.class);
            } else if (type.equalsIgnoreCase("1000")) {
                intent = new Intent(mContext, MessageListActivity.class);
            } else {
                intent = new Intent(mContext, DashBoardActivity.class);
            }

            intent.putExtra("IsNotification", "1");
            int notificationId;
            // The same random value, from 0 to 999998, is both the PendingIntent request code and
            // the notification id, so separate notifications usually get separate intents and
            // don't replace each other.
            notificationId = new Random().nextInt(999999);

            // With CLEAR_TOP and SINGLE_TOP, an instance of the target activity that is already
            // running is brought forward and given the new intent, rather than a copy being
            // stacked on top of it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // FLAG_ONE_SHOT lets the intent fire only once, and FLAG_IMMUTABLE stops its extras
            // from being changed by whoever sends it; apps targeting Android 12 or later must set
            // a mutability flag.
            PendingIntent contentIntent = PendingIntent.getActivity(mContext, notificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This runs for every notification; for an id that already exists, Android keeps
                // the channel's current importance, so changing these settings later has no effect
                // where the channel was already created.
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription(CHANNEL_DESCRIPTION);
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.enableVibration(true);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }
            // The launcher icon is decoded on each call to serve as the large icon.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                    .setLargeIcon(bitmap)
                    .setColor(mContext.getResources().getColor(R.color.colorPrimaryDark))
                    .setContentTitle(header).setSmallIcon(R.mipmap.ic_launcher)
                    .setContentText(Html.fromHtml(msg))
                    .setAutoCancel(true)
                    .setLights(Color.RED, 1000, 1000)
                    .setSound(defaultSoundUri)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(Html.fromHtml(msg)))
                    .setContentIntent(contentIntent);
            // On Android 8 and later, the channel's vibration, light and sound settings apply
            // instead of the ones set on this builder.
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            notificationManager.notify(notificationId, mBuilder.build());

        } catch (Exception e) {
            Common.writelog("MessagingService", "sendNotification() 168 " + "Ex:" + e.getMessage(), mContext);

        }
    }


    /**
     * Returns an empty string rather than null when no seller id has been saved.
     */
    public String getSellerId() {
        SharedPreferences preferences = getSharedPreferences(Constant.PREF_NAME, MODE_PRIVATE);
        return preferences.getString(Constant.BOOKSELLER_ID, "");
    }
}
