// Stand-in: shrunk name of CameraX's Futures (c immediateFuture, f transformAsync).
package o0;

import java.util.concurrent.Executor;

/**
 * Both give null here, where CameraX's Futures give a future: immediateFuture one already
 * completed with value, transformAsync one that applies the function once input completes.
 */
public final class g_2 {
    public static v7.b_2 c(Object value) {
        return null;
    }

    public static v7.b_2 f(v7.b_2 input, Object function, Executor executor) {
        return null;
    }
}
