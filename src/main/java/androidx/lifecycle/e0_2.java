/*
 * Runs one of a few follow-ups chosen by the kind given at construction. run casts target to the
 * type its branch needs, so a kind paired with the wrong target fails with ClassCastException only
 * when the Runnable runs, not when it is built. Kinds without their own case, 22 among them,
 * return at once.
 */
package androidx.lifecycle;

import app.assemble.AssembleNotifier;
import app.assemble.IslandView;

/**
 * Single Runnable whose behaviour is chosen by kind; target holds the object that branch casts
 * and acts on. 28 removes the live-update notification, 27 re-lays out the island after a
 * configuration change, 22 is a media3 audio-sink listener notice.
 */
public final class e0_2 implements Runnable {
    public final int kind;
    public final Object target;

    public e0_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 27:
                ((IslandView) this.target).relayoutListener.b();
                return;
            case 28:
                ((AssembleNotifier) this.target).notifications.b.cancel(null, 53408);
                return;
            default:
                // 22: media3's audio-sink release notice to its listener (library code, not
                // the app's); nothing to do here.
                return;
        }
    }
}
