/*
 * Posts action.b() to the shared main handler after delayMs and returns ma.m_2.a at once. delayMs
 * may be any Number, converted with longValue; 0 runs on a later loop turn.
 */
package app.events;

import app.assemble.MainHandlerHolder;

/** Merged Function2; kind 4 runs action (a Function0) on the main thread after delayMs. */
public final class MainThreadScheduler implements bb.p_2 {
    public final int kind;

    public MainThreadScheduler(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object g(Object delayMs, Object action) {
        MainHandlerHolder.mainHandler.postDelayed(() -> ((bb.a_2) action).b(), ((Number) delayMs).longValue());
        return ma.m_2.a;
    }
}
