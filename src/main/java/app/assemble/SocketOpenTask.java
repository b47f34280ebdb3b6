package app.assemble;

import android.util.Log;
import kotlin.jvm.internal.Ref;

/**
 * Runs when the native socket opens: it announces the open, then always schedules a DelayedAction
 * for this connection attempt.
 */
public final class SocketOpenTask implements bb.a_2 {
    
    public final ProjectorSocket session;
    public final String connectionId;

    public final okhttp3.WebSocket sink;

    public final int generation;

    public final Ref.BooleanRef answered;

    public SocketOpenTask(ProjectorSocket session, String connectionId, okhttp3.WebSocket sink, int generation, Ref.BooleanRef answered) {

        this.session = session;
        this.connectionId = connectionId;
        this.sink = sink;
        this.generation = generation;
        this.answered = answered;
    }

    @Override
    public final Object b() {


        Log.i("SampleCaster" , "Native socket opened");

        ProjectorState state = this.session.state;

        // Without a state type, the open is reported to eventSink. Otherwise the hello payload is
        // sent on sink, and nothing is sent if it is null.
        if (state.type == null) this.session.eventSink.f(this.connectionId, "open", null);
        else {

            String payload = state.helloPayload;

            if (payload != null) this.sink.send(payload);
        }

        // Schedule a delayed action to run after 7 seconds
        this.session.scheduler.g(7000L, new DelayedAction(session , generation , answered, 2));


        return ma.m_2.a;
    }


}
