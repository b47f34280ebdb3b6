/*
 * Builds MainActivity through its full launch lifecycle and then plays Dart on the engine's
 * DartExecutor. It delivers MethodCalls to the native handlers, captures their reply envelopes,
 * and reads back what native code sent. A reply counts as immediate only if it arrives while the
 * main looper is idled inside send(). Replies posted later, for example from worker threads, are
 * left to the caller to wait for through Reply.arrived.
 */
package com.weldetor.dmao_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts MainActivity as the launcher does and plays the Dart side of its channels. */
public final class DartSide {
    public static final String PREFIX = "com.weldetor.dmao_app/";

    /**
     * setup() runs the activity through its start-up lifecycle, so the engine and channels exist
     * once the field initialisers finish.
     */
    public final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    public final MainActivity activity = controller.get();
    public final DartExecutor messenger = activity.getFlutterEngine().getDartExecutor();

    /** A reply that may come later; envelope is [value], [code, message, details] or null. */
    public static final class Reply {
        public boolean arrived;
        public Object envelope;
    }

    public Reply send(String channel, Object message) {
        Reply reply = new Reply();
        // The callback only records the envelope, so a reply that never comes leaves arrived false
        // instead of blocking.
        messenger.deliver(channel, message, envelope -> {
            reply.arrived = true;
            reply.envelope = envelope;
        });
        // Idling runs handler work already posted to the main thread before the reply is
        // inspected.
        idle();
        return reply;
    }

    /** The envelope of a method call on PREFIX + channel, answered before the looper went idle. */
    public List<?> call(String channel, String method, Object arguments) {
        Reply reply = send(PREFIX + channel, new MethodCall(method, arguments));
        // Fails on a reply that is still pending, which makes call() unusable for worker-thread
        // replies.
        assertEquals("reply of " + method, true, reply.arrived);
        return (List<?>) reply.envelope;
    }

    public Object success(String channel, String method, Object arguments) {
        List<?> envelope = call(channel, method, arguments);
        assertNotNull(method + " is not implemented", envelope);
        // A success envelope has one element; an error has three, so any other size fails here
        // with the envelope in the message.
        assertEquals("error " + envelope, 1, envelope.size());
        return envelope.get(0);
    }

    /** The error code of a method call that must fail. */
    public Object errorCode(String channel, String method, Object arguments) {
        List<?> envelope = call(channel, method, arguments);
        // Only a three-element error envelope passes; its first element is the code.
        assertEquals("not an error: " + envelope, 3, envelope.size());
        return envelope.get(0);
    }

    /** What native code sent to Dart on PREFIX + channel, in order. */
    public List<DartExecutor.Sent> sent(String channel) {
        List<DartExecutor.Sent> sent = new ArrayList<>();
        // Filters on the full prefixed channel name and keeps the order in which native code sent.
        for (DartExecutor.Sent each : messenger.sent) if (each.channel.equals(PREFIX + channel)) sent.add(each);
        return sent;
    }

    public List<String> methodsSent(String channel) {
        List<String> methods = new ArrayList<>();
        // Assumes every message on the channel is a MethodCall; anything else makes the cast
        // throw.
        for (DartExecutor.Sent each : sent(channel)) methods.add(((MethodCall) each.message).method);
        return methods;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
