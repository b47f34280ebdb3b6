/*
 * Turns the OkHttp callbacks of one attempt into guarded work. Every callback wraps its action in
 * a StateGuardedAction keyed by generation and connectionId and hands it to socket.scheduler with
 * zero delay. onClosed and onFailure both end in ProjectorSocket.onTransportLost. The answered
 * flag, shared with DelayedAction kind 2, lets a later check reset the backoff.
 */
package app.socket;

import app.assemble.ProjectorSocket;
import app.assemble.SocketOpenTask;
import app.assemble.StateGuardedAction;

import kotlin.jvm.internal.Ref;
import okhttp3.Response;
import okhttp3.WebSocket;

import org.json.JSONObject;

/**
 * Listener of one connection attempt (generation) of socket. OkHttp calls it on its own threads;
 * each callback is handed to the main thread, where it runs only while that attempt is current.
 */
public final class WebSocketListener extends okhttp3.WebSocketListener {
    public final int generation;
    public final ProjectorSocket socket;
    public final String connectionId;
    public final Ref.BooleanRef answered;

    public WebSocketListener(int generation, ProjectorSocket socket, String connectionId, Ref.BooleanRef answered) {
        this.generation = generation;
        this.socket = socket;
        this.connectionId = connectionId;
        this.answered = answered;
    }

    private void post(bb.a_2 action) {
        socket.scheduler.g(0L, new StateGuardedAction(socket, generation, connectionId, action));
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        post(new SocketOpenTask(socket, connectionId, webSocket, generation, answered));
    }

    /** Marks that the projector answered, keeps its message type, and hands the text to Dart. */
    @Override
    public void onMessage(WebSocket webSocket, String text) {
        post(() -> {
            // The flag is set before parsing, so even a message that is not JSON counts as an
            // answer.
            answered.element = true;
            try {
                // optString with a null fallback returns null only when type is absent, so a
                // message without type leaves socket.state.type unchanged.
                String type = new JSONObject(text).optString("type", null);
                if (type != null) socket.state.type = type;
            } catch (Exception ignored) {
                // Not a JSON object: the text is still passed on.
            }
            // The raw text, not the parsed object, is forwarded, including for messages that
            // failed to parse.
            socket.eventSink.emit(connectionId, "message", text);
            return ma.m_2.a;
        });
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // This answers the peer's close frame with the same code so OkHttp completes the close
        // handshake and then calls onClosed.
        webSocket.close(code, null);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        // A clean close and a failure take the same path into onTransportLost, differing only in
        // code and reason.
        lost(code, reason);
    }

    /** A failure has no close frame: it is reported as 1006 (abnormal closure). */
    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        String message = t.getMessage();
        // getMessage can be null, for example for an exception built without a message, so an
        // empty reason is sent instead.
        lost(1006, message != null ? message : "");
    }

    private void lost(int code, String reason) {
        post(() -> {
            ProjectorSocket.onTransportLost(socket, generation, code, reason);
            return ma.m_2.a;
        });
    }
}
