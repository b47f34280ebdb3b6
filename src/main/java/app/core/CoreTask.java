package app.core;

import app.results.CallResult;

/**
 * Replies a value to the waiting result on the thread it runs on. The app creates it with kind 19
 * for the file MD5.
 */
public final class CoreTask implements Runnable {
    public final int kind;
    public final CallResult result;
    public final Object value;

    public CoreTask(int kind, CallResult result, Object value) {
        this.kind = kind;
        this.result = result;
        this.value = value;
    }

    @Override
    public void run() {
        result.success(value);
    }
}
