/*
 * Sends one outcome to a ResultHolder on the main thread. Whichever of deliverResult or
 * deliverError is called first posts a task to a main-looper Handler, and later calls do nothing
 * because finished is set. The class also holds a shared fixed pool of eight threads.
 */
package app.rtsp;

import android.os.Handler;
import android.os.Looper;

import app.bluetooth.TaskRunnable;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import v9.ResultHolder;

public abstract class SingleShotCallback {
    public static final ExecutorService executor = Executors.newFixedThreadPool(8);
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set to null on the first delivery; the posted task keeps its own reference.
     */
    public ResultHolder callback;
    public boolean finished;

    static {
        executor.getClass();
    }

    public SingleShotCallback(ResultHolder resultHolder) {
        this.callback = resultHolder;
    }

    public final void deliverResult(Serializable value) {
        if (this.finished) {
            return;
        }
        this.finished = true;
        ResultHolder callback = this.callback;
        this.callback = null;
        // The result reaches the holder through a kind 0 DispatchTask, which skips a null holder.
        mainHandler.post(new DispatchTask(0, callback, value));
    }

    public static void deliverError(SingleShotCallback this_, String code, String message) {
        this_.getClass();
        if (this_.finished) {
            return;
        }
        this_.finished = true;
        ResultHolder callback = this_.callback;
        this_.callback = null;
        // An error is posted as TaskRunnable kind 14 carrying the code and the message.
        mainHandler.post(new TaskRunnable(14, callback, code, message));
    }
}
