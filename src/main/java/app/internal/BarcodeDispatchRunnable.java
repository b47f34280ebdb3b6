/*
 * Records a result listener under a model key in the shared TaskManager and, when the manager's
 * shouldRun check passes for the current time, starts a RunnableTask for that key on ML Kit's
 * worker thread executor.
 */
package app.internal;

import android.os.SystemClock;

import com.google.mlkit.common.sdkinternal.MLTaskExecutor;
import com.google.mlkit.vision.barcode.internal.zzk;

import java.util.HashMap;

public final class BarcodeDispatchRunnable implements Runnable {
    public final TaskManager manager;
    public final ModelKey key;
    public final ResultListener listener;
    public final long timestamp;
    public final zzk scanner;

    public BarcodeDispatchRunnable(TaskManager savedBarcodeScanningLoader, ModelKey modelTypeAndOptions, ResultListener resultListener, long barcodeScanningTimeout, zzk frameMetadata) {
        this.manager = savedBarcodeScanningLoader;
        this.key = modelTypeAndOptions;
        this.listener = resultListener;
        this.timestamp = barcodeScanningTimeout;
        this.scanner = frameMetadata;
    }

    @Override
    public final void run() {
        TaskManager instance = this.manager;
        HashMap<ModelKey, CallbackSet> modelResourceMap = instance.callbacks;
        ModelKey key = this.key;
        // Creates an empty CallbackSet the first time a key is seen, so the get below never
        // returns null.
        if (!modelResourceMap.containsKey(key)) {
            modelResourceMap.put(key, new CallbackSet());
        }
        CallbackSet resource = modelResourceMap.get(key);
        long originalRequestTime = this.timestamp;
        // The listener is recorded before the shouldRun check, so it stays in the set even when no
        // new task starts.
        resource.record(this.listener, Long.valueOf(originalRequestTime));
        // elapsedRealtime counts milliseconds since boot and ignores wall-clock changes; the same
        // value goes to shouldRun and lastRunTimes.
        long now = SystemClock.elapsedRealtime();
        if (!instance.shouldRun(key, now)) {
            return;
        }
        instance.lastRunTimes.put(key, now);
        MLTaskExecutor.workerThreadExecutor().execute(new RunnableTask(instance, key, this.scanner));
    }
}
