// Stand-in: shrunk name of androidx.core's NotificationCompat.ProgressStyle.
package e1;

import androidx.core.app.NotificationCompat;

public class h extends NotificationCompat.ProgressStyle {
}
