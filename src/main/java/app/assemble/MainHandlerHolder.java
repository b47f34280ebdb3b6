package app.assemble;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

/**
 * mainHandler runs posted work on the UI thread. liveActionChannel, the live-update channel that
 * liveActionPending goes out on, is volatile, so a write on one thread is seen by readers on others.
 */
public abstract class MainHandlerHolder {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static volatile MethodChannel liveActionChannel;
}
