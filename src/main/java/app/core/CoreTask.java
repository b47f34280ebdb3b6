/*
 * Delivers the stored value through result.success, whatever kind holds. Because run replies on
 * the thread that runs it, callers post it to the thread where Flutter expects replies.
 */
package app.core;

import io.flutter.plugin.common.MethodChannel;

/**
 * Replies a value to the waiting result on the thread it runs on. The app creates it with kind 19
 * for the file MD5.
 */
public final class CoreTask implements Runnable {
    public final int kind;
    public final MethodChannel.Result result;
    public final Object value;

    public CoreTask(int kind, MethodChannel.Result result, Object value) {
        this.kind = kind;
        this.result = result;
        this.value = value;
    }

    @Override
    public void run() {
        result.success(value);
    }
}
