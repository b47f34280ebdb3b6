/*
 * Meant to be posted. run reads MainHandlerHolder.liveActionChannel when it executes, not when it
 * is created, so a channel set in between is used. The call carries no arguments. Kinds other than
 * 5 return without any effect.
 */
package tasks;

import app.assemble.MainHandlerHolder;

import io.flutter.plugin.common.MethodChannel;

/**
 * Runnable whose behaviour is picked by kind. Kind 5 tells Dart that notification actions are
 * waiting (liveActionPending on the live-update channel); other kinds do nothing.
 */
public final class DeliveryRunnable implements Runnable {
    public final int kind;

    public DeliveryRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 5) {
            MethodChannel channel = MainHandlerHolder.liveActionChannel;
            // Nothing is sent until MainActivity has set the channel.
            if (channel != null) channel.invokeMethod("liveActionPending", null);
        }
    }
}
