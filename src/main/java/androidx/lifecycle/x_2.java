/*
 * Keeps the projector service's wake lock alive by re-posting itself. Each run acquires the lock
 * with a 600000 ms timeout and posts this same instance to the service's main handler 540000 ms
 * later. Every renewal therefore lands 60000 ms before the previous timeout. Any kind other than
 * 13 does nothing.
 */
package androidx.lifecycle;

import android.os.PowerManager;

import com.weldetor.dmao_app.ProjectorConnectionService;

/**
 * Merged Runnable; kind selects the branch, target is what it acts on. 13 keeps the projector
 * service's wake lock: held for at most 10 minutes per turn and renewed a minute before it would
 * run out, until the service drops the chain (onDestroy clears its handler and releases the lock).
 */
public final class x_2 implements Runnable {
    public final int kind;
    public final Object target;

    public x_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (this.kind == 13) {
            ProjectorConnectionService service = (ProjectorConnectionService) this.target;
            PowerManager.WakeLock wakeLock = service.wakeLock;
            // A null lock ends the chain, because nothing is re-posted; renewals resume only if
            // another x_2 is posted.
            if (wakeLock == null) return;
            wakeLock.acquire(600000L);
            service.mainHandler.postDelayed(this, 540000L);
        }
    }
}
