// Stand-in for the Flutter engine's DartExecutor, the messenger between native code and Dart.
// handlers holds what native code registered per channel; sent records what native code sent to
// Dart, in order, with the callback that takes Dart's reply. deliver() is the Dart side's send.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    public static final class Sent {
        public final String channel;
        public final Object message;
        public final BinaryReply callback;

        Sent(String channel, Object message, BinaryReply callback) {
            this.channel = channel;
            this.message = message;
            this.callback = callback;
        }
    }

    public final Map<String, BinaryMessageHandler> handlers = new LinkedHashMap<>();
    public final List<Sent> sent = new ArrayList<>();

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        // Nothing reaches Dart here: the message is only appended to sent, and callback runs only
        // when something later takes it from that list and calls it.
        sent.add(new Sent(channel, message, callback));
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Dart's side: a channel without a handler answers null, as the engine does. */
    public void deliver(String channel, Object message, BinaryReply callback) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            callback.reply(null);
        } else {
            handler.onMessage(message, callback);
        }
    }
}
