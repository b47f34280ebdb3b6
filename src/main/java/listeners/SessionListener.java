/*
 * Single-method callback that ProjectorBridge implements; EventSink reaches it through the static
 * sessionListener.
 */
package listeners;

/** Receives the projector socket's events (open, message, reconnecting, closed) for Dart. */
public interface SessionListener {
    void onSocketEvent(String connection, String type, Object data);
}
