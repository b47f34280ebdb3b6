// Stand-in: shrunk name of the CameraX camera2-pipe logger; f() tells whether errors are logged.
package h7;

import android.util.Log;

public final class b1_2 {
    public static boolean f() {
        return Log.isLoggable("CXCP", Log.ERROR);
    }

    public static void l(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
