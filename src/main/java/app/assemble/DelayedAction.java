/*
 * A follow-up step for one projector socket attempt, run through bb.a_2.b. It always returns
 * ma.m_2.a. It acts only while the generation it captured still equals socket.generation.
 */
package app.assemble;

import android.net.Network;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Timed follow-up of one connection attempt of socket, tied to its generation. Kind 0 reconnects
 * while connectionId is still the socket's session. Kind 2 runs 7 s after an open: if that
 * connection is still current and the projector has answered on it, the backoff starts over.
 */
public final class DelayedAction implements bb.a_2 {
    public final ProjectorSocket socket;
    public final int generation;
    public final Object extra;
    public final int kind;

    public DelayedAction(ProjectorSocket socket, int generation, Object extra, int kind) {
        this.socket = socket;
        this.generation = generation;
        this.extra = extra;
        this.kind = kind;
    }

    @Override
    public final Object b() {
        // A newer attempt has bumped socket.generation, so this stale follow-up returns without
        // acting; both kinds go through this check first.
        if (socket.generation != generation) return ma.m_2.a;
        if (kind == 0) {
            // The reconnect uses the network the service holds now (null: the system route).
            if (Intrinsics.areEqual(socket.connectionId, extra)) socket.connectWebSocket((Network) socket.networkSource.b());
        } else if (((Ref.BooleanRef) extra).element) {
            // This resets only if the answered flag in extra, which WebSocketListener.onMessage
            // sets, is already true when this runs.
            socket.retryCount = 0;
        }
        return ma.m_2.a;
    }
}
