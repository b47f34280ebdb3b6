// Stand-in for the Flutter engine's BinaryMessenger (not served by any registry). Messages cross
// the channel as Java objects; no byte encoding is done.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }

    /** Sends to the other side; callback (may be null) receives its reply. */
    void send(String channel, Object message, BinaryReply callback);

    /** A null handler unregisters the channel. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);
}
