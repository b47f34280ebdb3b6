// Stand-in: shrunk name of androidx.core's NotificationCompat.Builder; d is limitCharSequenceLength,
// a addAction, b build, c getExtras, f setStyle.
package e1;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

public class e_2 extends NotificationCompat.Builder {
    public e_2(Context context, String channelId) {
        super(context, channelId);
    }

    public static CharSequence d(CharSequence text) {
        return limitCharSequenceLength(text);
    }

    public void a(int icon, CharSequence title, PendingIntent intent) {
        addAction(icon, title, intent);
    }

    public Notification b() {
        return build();
    }

    public Bundle c() {
        return getExtras();
    }

    public void f(NotificationCompat.Style style) {
        setStyle(style);
    }
}
