/*
 * Adds or clears FLAG_SECURE on the activity's window and then replies success(null), so the Dart
 * caller hears back only after the change is applied. BridgeCallHandler posts it to the UI thread
 * through runOnUiThread.
 */
package app.assemble;

import android.app.Activity;
import android.view.WindowManager;

import com.weldetor.dmao_app.MainActivity;

import io.flutter.plugin.common.MethodChannel;

public final class WindowSecureRunnable implements Runnable {
    /**
     * true adds the flag and false clears it.
     */
    public final boolean secure;
    public final MainActivity activity;
    public final MethodChannel.Result result;

    public WindowSecureRunnable(boolean secure, MainActivity mainActivity, MethodChannel.Result result) {
        this.secure = secure;
        this.activity = mainActivity;
        this.result = result;
    }

    @Override
    public final void run() {
        boolean secure = this.secure;
        Activity activity = this.activity;
        // 8192 = FLAG_SECURE
        if (secure) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        this.result.success(null);
    }
}
