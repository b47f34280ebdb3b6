/*
 * Returns a built Notification without posting it. setOngoing keeps the user from swiping it away,
 * and setSilent suppresses its sound and vibration. On API 26 and later, channelId must name a
 * channel already created, or the system does not show the notification.
 */
package util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * Builds the foreground notification of the connection services: ongoing, silent and low priority,
 * opening contentIntent when tapped, with a "断开连接" action that sends disconnectIntent.
 */
public final class NotificationFactory {
    private NotificationFactory() {
    }

    public static Notification create(Context context, String channelId, int icon,
                                      CharSequence title, CharSequence text, PendingIntent contentIntent,
                                      PendingIntent disconnectIntent) {
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .addAction(0, "断开连接", disconnectIntent)
                .setOngoing(true)
                .setSilent(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .build();
    }
}
