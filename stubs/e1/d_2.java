// Stand-in: shrunk name of androidx.core's NotificationCompat.BigTextStyle.
package e1;

import androidx.core.app.NotificationCompat;

public class d_2 extends NotificationCompat.BigTextStyle {
}
