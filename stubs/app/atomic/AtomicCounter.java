// Stand-in: kotlinx atomicfu AtomicInt (a volatile int and its field updater).
package app.atomic;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class AtomicCounter {
    public static final AtomicIntegerFieldUpdater<AtomicCounter> UPDATER =
            AtomicIntegerFieldUpdater.newUpdater(AtomicCounter.class, "value");

    volatile int value;
}
