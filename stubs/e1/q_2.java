// Stand-in: shrunk name of androidx.core's NotificationManagerCompat (its constructor is private, so
// this hands on to it); b is the platform NotificationManager, a posts the live-update notification.
package e1;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class q_2 {
    public final NotificationManager b;
    private final NotificationManagerCompat compat;

    public q_2(Context context) {
        compat = NotificationManagerCompat.from(context);
        b = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void a(Notification notification) {
        compat.notify(53408, notification);
    }
}
