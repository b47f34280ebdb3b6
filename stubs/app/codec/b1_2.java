// Stand-in: shrunk name of CameraX's Logger; a is d(tag, message).
package app.codec;

import android.util.Log;

public final class b1_2 {
    public static void a(String tag, String message) {
        Log.d(tag, message);
    }
}
