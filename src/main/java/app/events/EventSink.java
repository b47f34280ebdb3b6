/*
 * Forwards socket events to the static ProjectorConnectionService.sessionListener, read afresh at
 * each emit. A listener set or cleared later therefore applies from the next event. The instance's
 * kind and target are not consulted.
 */
package app.events;

import com.weldetor.dmao_app.ProjectorConnectionService;

import listeners.SessionListener;

/**
 * Merged event sink; kind 2 (target: the projector service) hands the socket's events to
 * ProjectorConnectionService.sessionListener. With no listener set the event is dropped.
 */
public class EventSink {
    public final int kind;
    public final Object target;

    public EventSink(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void emit(String connection, String type, Object data) {
        // The listener is read once into a local, so a clear between the null check and the call
        // cannot cause a null dereference.
        SessionListener listener = ProjectorConnectionService.sessionListener;
        if (listener != null) listener.onSocketEvent(connection, type, data);
    }

    /** The same call under its shrunk name. */
    public final void f(String connection, String type, Object data) {
        emit(connection, type, data);
    }
}
