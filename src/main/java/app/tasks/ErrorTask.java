package app.tasks;

import app.results.CallResult;

/** Reports a failed task to the waiting result. */
public final class ErrorTask implements Runnable {
    public final int kind;
    public final CallResult result;
    public final Exception error;

    public ErrorTask(CallResult result, Exception error, int kind) {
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
