// Stand-in: shrunk name of androidx.core's ContextCompat; k is startForegroundService.
package e1;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

public final class i_2 {
    private i_2() {
    }

    public static void k(Context context, Intent intent) {
        ContextCompat.startForegroundService(context, intent);
    }
}
