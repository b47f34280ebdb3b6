/*
 * Sends one fixed reply to a Flutter result according to code: 0 sends success(TRUE), 1 sends a
 * PATCH_MEMORY error, and any other code reads vc.b_2.i0 and sends success(null).
 */
package app.assemble;

import android.net.Uri;

import io.flutter.plugin.common.MethodChannel;

public final class ResultRunnable implements Runnable {
    /**
     * Any code other than 0 or 1 behaves the same, so 2, 3 and 99 all reply null.
     */
    public final int code;
    public final MethodChannel.Result result;

    public ResultRunnable(MethodChannel.Result result, int code) {
        this.code = code;
        this.result = result;
    }

    @Override
    public final void run() {
        int code = this.code;
        MethodChannel.Result callback = this.result;
        switch (code) {
            case 0: {
                callback.success(Boolean.TRUE);
                return;
            }
            case 1: {
                callback.error("PATCH_MEMORY", "Not enough memory to merge update", null);
                return;
            }
            case 2: {
                Uri uri = vc.b_2.i0;
                callback.success(null);
                return;
            }
            case 3: {
                Uri uri = vc.b_2.i0;
                callback.success(null);
                return;
            }
            default: {
                Uri uri = vc.b_2.i0;
                callback.success(null);
                return;
            }
        }
    }
}
