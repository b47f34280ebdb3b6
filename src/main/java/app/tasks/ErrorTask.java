/*
 * Answers the waiting MethodChannel.Result once through result.error, with null details. run does
 * no thread switching, so callers such as ApkPatchTask post it to the UI thread themselves.
 */
package app.tasks;

import io.flutter.plugin.common.MethodChannel;

/** Reports a failed task to the waiting result. */
public final class ErrorTask implements Runnable {
    public final int kind;
    public final MethodChannel.Result result;
    public final Exception error;

    public ErrorTask(MethodChannel.Result result, Exception error, int kind) {
        this.kind = kind;
        this.result = result;
        this.error = error;
    }

    @Override
    public void run() {
        // Kind 1 is the file MD5 failure, kind 0 the patch failure. The message may be null.
        result.error(kind == 1 ? "MD5" : "PATCH", error.getMessage(), null);
    }
}
