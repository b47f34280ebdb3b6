package app.assemble;

import android.net.Uri;

/**
 * Sends a fixed reply chosen by code: 0 replies TRUE, 1 reports PATCH_MEMORY, and any other code
 * replies null.
 */
public final class ResultRunnable implements Runnable {
    public final int code;
    public final v9.q_2 result;

    public ResultRunnable(v9.q_2 result, int code) {
        this.code = code;
        this.result = result;
    }

    @Override
    public final void run() {
        int code = this.code;
        v9.q_2 callback = this.result;
        switch (code) {
            case 0: {
                callback.c(Boolean.TRUE);
                return;
            }
            case 1: {
                callback.b("PATCH_MEMORY", "Not enough memory to merge update", null);
                return;
            }
            case 2: {
                Uri uri = vc.b_2.i0;
                callback.c(null);
                return;
            }
            case 3: {
                Uri uri = vc.b_2.i0;
                callback.c(null);
                return;
            }
            default: {
                Uri uri = vc.b_2.i0;
                callback.c(null);
                return;
            }
        }
    }
}
