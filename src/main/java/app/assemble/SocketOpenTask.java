package app.assemble;

import android.util.Log;

/**
 * Runs when the native socket opens: it announces the open, then always schedules a DelayedAction
 * for this request.
 */
public final class SocketOpenTask implements bb.a_2 {
    
    public final ProjectorSocket session;
    public final String url;

    public final okhttp3.WebSocket sink;

    public final int requestId;

    public final cb.m_2 callback;

    public SocketOpenTask(ProjectorSocket session, String url, okhttp3.WebSocket sink, int requestId, cb.m_2 callback) {

        this.session = session;
        this.url = url;
        this.sink = sink;
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public final Object b() {


        Log.i("SampleCaster" , "Native socket opened");

        ProjectorState state = this.session.state;

        // Without a state type, the open is reported to eventSink. Otherwise the hello payload is
        // sent on sink, and nothing is sent if it is null.
        if (state.type == null) this.session.eventSink.f(this.url, "open", null);
        else {

            String payload = state.helloPayload;

            if (payload != null) this.sink.send(payload);
        }

        // Schedule a delayed action to run after 7 seconds
        this.session.scheduler.g(7000L, new DelayedAction(session , requestId , callback, 2));


        return ma.m_2.a;
    }


}
