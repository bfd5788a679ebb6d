/*
 * Receives Firebase push messages and turns those with a notification payload into system
 * notifications that open the app with the message's data as intent extras. Each message first
 * copies a fixed set of non-empty data keys into the shared dataMap. The type value then picks
 * which extras go into the intent. A notification is posted only when that type is one of the
 * handled ones. A new token marks the stored token as unsynced and, when online, asks
 * FcmTopicManager to fetch the token and pass it on.
 */
package org.zalrivan.easybible.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.analytics.ErrorReportSender;
import app.analytics.NetworkUtils2;

import com.blankj.utilcode.util.ThreadUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Random;

import org.lorsavan.livechat.ChatConfig;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.app.MainActivity;
import org.zalrivan.easybible.app.SplashActivity;
import org.zalrivan.easybible.util.ResourceUtils;
import org.zalrivan.easybible.util.DeviceUtils;
import org.zalrivan.easybible.view.ContextHelper;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Starts at a random value from 0 to 59999 and serves as both the PendingIntent request code
     * and the notification id. It is raised after each posted notification, so notifications do
     * not replace each other or reuse one PendingIntent.
     */
    public int notificationCounter = new Random().nextInt(60000);
    public final HashMap<String, String> dataMap = new HashMap<>();

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        // The map is a field reused across messages, so it is emptied first to keep keys from an
        // earlier message out of this one.
        dataMap.clear();

        String[] dataKeys = {
                "lan", "type", "mode", "category", "categoryTitle",
                "articleId", "articleType", "url", "duration",
                "messageId", "title", "messageType", "message", "date",
                "askId", "notificationId"
        };

        if (message.getData().size() > 0) {
            for (String key : dataKeys) {
                String value = message.getData().get(key);
                // Only listed keys with non-empty values are kept, so a missing or empty key later
                // reads as null.
                if (!TextUtils.isEmpty(value)) {
                    dataMap.put(key, value);
                }
            }
        }

        // Data-only messages end here after filling dataMap, with no notification shown.
        if (message.getNotification() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = getSystemService(NotificationManager.class);

                // On Android 8.0 and later a notification needs a channel, so the channel is
                // created once and reused on later messages.
                if (notificationManager != null && notificationManager.getNotificationChannel("fcm_channel_id") == null) {
                    NotificationChannel notificationChannel = new NotificationChannel("fcm_channel_id", "fcm", NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }

            final String typeString = dataMap.get("type");
            PendingIntent pendingIntent = null;
            if (typeString != null) {
                Class<?> cls;
                // When App has no main activity set, the notification starts SplashActivity
                // instead of MainActivity.
                if (App.instance.getMainActivity() == null) {
                    cls = SplashActivity.class;
                } else {
                    cls = MainActivity.class;
                }

                Intent notificationIntent = new Intent(this, cls);

                notificationIntent.putExtra("type", typeString);
                notificationIntent.putExtra("lan", dataMap.get("lan"));
                notificationIntent.putExtra("notificationId", dataMap.get("notificationId"));
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // A type outside these cases leaves pendingIntent null, so no notification is
                // posted for it.
                switch (typeString) {
                    case "latestArticle":
                    case "latestHymn":
                    case "latestVideo":
                    case "dailyBibleReading":
                        notificationIntent.putExtra("mode", dataMap.get("mode"));
                        notificationIntent.putExtra("category", dataMap.get("category"));
                        notificationIntent.putExtra("categoryTitle", dataMap.get("categoryTitle"));
                        notificationIntent.putExtra("articleId", dataMap.get("articleId"));
                        if (!TextUtils.isEmpty(dataMap.get("articleType"))) {
                            notificationIntent.putExtra("articleType", dataMap.get("articleType"));
                        }
                        if (!TextUtils.isEmpty(dataMap.get("url"))) {
                            notificationIntent.putExtra("url", dataMap.get("url"));
                        }
                        if (!TextUtils.isEmpty(dataMap.get("duration"))) {
                            notificationIntent.putExtra("duration", dataMap.get("duration"));
                        }
                        pendingIntent = PendingIntent.getActivity(this, notificationCounter, notificationIntent, ErrorReportSender.withImmutableFlag(PendingIntent.FLAG_ONE_SHOT));
                        break;
                    case "ask":
                        notificationIntent.putExtra("askId", dataMap.get("askId"));
                        pendingIntent = PendingIntent.getActivity(this, notificationCounter, notificationIntent, ErrorReportSender.withImmutableFlag(PendingIntent.FLAG_ONE_SHOT));
                        break;
                    case "chat":
                        // A chat message raises the unread chat count that the chat entries show.
                        ThreadUtils.runOnUiThread(() -> ChatConfig.INSTANCE.setNumber(ChatConfig.INSTANCE.getNumber() + 1));
                        pendingIntent = PendingIntent.getActivity(this, notificationCounter, notificationIntent, ErrorReportSender.withImmutableFlag(PendingIntent.FLAG_ONE_SHOT));
                        break;
                    case "notification":
                        notificationIntent.putExtra("messageId", dataMap.get("messageId"));
                        notificationIntent.putExtra("messageType", dataMap.get("messageType"));
                        notificationIntent.putExtra("title", dataMap.get("title"));
                        notificationIntent.putExtra("message", dataMap.get("message"));
                        pendingIntent = PendingIntent.getActivity(this, notificationCounter, notificationIntent, ErrorReportSender.withImmutableFlag(PendingIntent.FLAG_ONE_SHOT));
                        break;
                }
            }

            if (pendingIntent != null) {
                Uri messageSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(ContextHelper.wrap(this), "fcm_channel_id")
                        .setSmallIcon(R.drawable.ic_status_icon)
                        .setContentTitle(DeviceUtils.INSTANCE.formatText(message.getNotification().getTitle(), false))
                        .setContentText(DeviceUtils.INSTANCE.formatText(message.getNotification().getBody(), false))
                        .setColor(ResourceUtils.getColor(R.color.blue))
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);
                // The device's default notification sound is used only when the payload names a
                // sound, and the named sound itself is not read.
                if (!TextUtils.isEmpty(message.getNotification().getSound())) {
                    notificationBuilder.setSound(messageSound);
                }

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    // The counter is raised only when a notification is actually posted, so if the
                    // manager is null it keeps its value.
                    notificationManager.notify(notificationCounter ++, notificationBuilder.build());
                }
            }
        }

    }

    @Override
    public final void onNewToken(String token) {
        // The flag is cleared before the network check, so a token that arrives offline is still
        // marked unsynced.
        FcmPreferences.instance.putBoolean("tokenSynced", false);

        if (!NetworkUtils2.isConnected()) {
            return;
        }

        FcmTopicManager.refreshToken();
    }
}
