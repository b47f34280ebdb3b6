package app.assemble;

import android.net.Network;
import android.util.Log;

import app.bridge.EventBus;
import app.events.EventSink;
import app.events.MainThreadScheduler;
import app.media.CompatHolder;
import app.socket.WebSocketListener;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

/**
 * Owns one WebSocket connection per session. generation counts connection attempts, and
 * onTransportLost acts only while the generation it receives still matches, so callbacks from a
 * replaced connection are ignored.
 */
public final class ProjectorSocket {
    public final bb.a_2 networkSource;
    public final bb.p_2 scheduler;
    public final EventSink eventSink;
    public ProjectorState state;
    public String connectionId;
    public String url;
    public int generation;
    public int retryCount;
    public OkHttpClient client;
    public WebSocket webSocket;

    public ProjectorSocket(EventBus networkSource, EventSink eventSink) {
        this.networkSource = networkSource;
        scheduler = new MainThreadScheduler(4);
        this.eventSink = eventSink;
        state = new ProjectorState();
    }

    /**
     * reset(null) runs first, so any earlier session is torn down even when the new url is
     * rejected. On rejection connectionId and url stay null and nothing connects.
     */
    public final void open(String connectionId, String url, Network network) {
        reset(null);
        requireProjectorUrl(url);
        this.connectionId = connectionId;
        this.url = url;
        connectWebSocket(network);
    }

    /** Throws IllegalArgumentException for any other url. */
    public static void requireProjectorUrl(String url) {
        // Request.Builder reads a ws: url as http: (and wss: as https:).
        HttpUrl parsedUrl = new Request.Builder().url(url).build().url();

        // only plain http endpoints on the projector path are accepted
        if (!parsedUrl.encodedPath().equals("/doumao/v1") || !Intrinsics.areEqual(parsedUrl.scheme(), "http")) {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }

    /**
     * Does nothing until open has stored both connectionId and url. Every early return below leaves
     * webSocket unassigned.
     */
    public final void connectWebSocket(Network network) {
        String connectionId = this.connectionId;
        if (connectionId == null) return;

        String url = this.url;
        if (url == null) return;

        // Bumped before any check, so the listener is tied to this attempt only.
        int connectGeneration = ++generation;
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(7L, TimeUnit.SECONDS)
                .readTimeout(0L, TimeUnit.SECONDS)
                .pingInterval(5L, TimeUnit.SECONDS);

        if (network != null) {
            SocketFactory socketFactory = network.getSocketFactory();
            // A network socket factory that is an SSLSocketFactory is refused here.
            if (socketFactory instanceof SSLSocketFactory) {
                throw new IllegalArgumentException("socketFactory instanceof SSLSocketFactory");
            }

            // Sockets and host lookups both go through the bound network.
            clientBuilder.socketFactory(socketFactory);
            clientBuilder.dns(new CompatHolder(20, network));
        }

        OkHttpClient httpClient = clientBuilder.build();
        client = httpClient;
        Ref.BooleanRef answered = new Ref.BooleanRef();
        Request request = new Request.Builder().url(url).build();

        // The listener carries connectGeneration so its callbacks can be matched against the
        // current generation.
        WebSocketListener listenerInstance = new WebSocketListener(connectGeneration, this, connectionId, answered);

        // newWebSocket adds the upgrade headers (Sec-WebSocket-Version 13, permessage-deflate)
        // and enqueues the upgrade call on the client's dispatcher.
        webSocket = httpClient.newWebSocket(request, listenerInstance);
    }

    /**
     * true sends close code 1000 (normal closure). false cancels the underlying call at once.
     * Either way webSocket and client end up null.
     */
    public final void closeSocket(boolean normal) {
        WebSocket sink = webSocket;

        if (normal) {
            if (sink != null) {
                sink.close(1000, null);
            }
        } else if (sink != null) {
            sink.cancel();
        }
        webSocket = null;

        OkHttpClient client = this.client;
        if (client != null) {
            // Cancel all queued and running calls; a normal close leaves the socket's own call
            // running, so its close frame goes out before the connection ends.
            if (!normal) client.dispatcher().cancelAll();
            // Evict all idle connections
            client.connectionPool().evictAll();
            client.dispatcher().executorService().shutdown();
        }
        // The dispatcher's executor was shut down above, so this client cannot be reused.
        // connectWebSocket always builds a new one.
        this.client = null;
    }

    /**
     * null resets whatever session is active. A non-null id resets only when it equals the current
     * one, so a stale caller cannot tear down a newer session. The generation bump makes the old
     * connection's callbacks stale, and retryCount returns to 0.
     */
    public final void reset(String connectionId) {
        if (connectionId == null || Intrinsics.areEqual(this.connectionId, connectionId)) {
            int gen = generation + 1;
            generation = gen;
            this.connectionId = null;
            url = null;
            state = new ProjectorState();
            retryCount = 0;
            closeSocket(true);
        }
    }

    /**
     * Ignored when no session is active or when generation belongs to a superseded connection.
     */
    public static final void onTransportLost(ProjectorSocket socket, int generation, int code, String reason) {
        String connectionId = socket.connectionId;
        if (connectionId == null) return;

        if (generation == socket.generation) {
            ProjectorState projectorState = socket.state;
            // Recovery needs both type and helloPayload set. Codes 1008 (policy violation), 1009
            // (message too big) and this exact reason text end the session instead.
            boolean shouldRecover = projectorState.type != null
                    && projectorState.helloPayload != null
                    && code != 1008
                    && code != 1009
                    && !reason.equals("投影仪已断开连接");

            Log.i("DoumaoProjector", "Native transport lost; code=" + code + "; recovering=" + shouldRecover);
            // Bumped before the close, so anything still carrying the old generation no longer
            // matches here.
            socket.generation += 1;
            socket.closeSocket(false);
            EventSink sink = socket.eventSink;
            if (shouldRecover) {
                sink.emit(connectionId, "reconnecting", null);
                // the retry delay doubles with each attempt, up to the last entry
                long[] delayLimits = new long[]{1000, 2000, 4000, 8000};
                int retryCount = socket.retryCount;
                // The index is capped at 3: retryCount 0 gives 1000, 1 gives 2000, 2 gives 4000,
                // and 3 or more gives 8000 (5 also gives 8000). retryCount itself keeps growing
                // until reset.
                long delay = delayLimits[retryCount <= 3 ? retryCount : 3];

                int nextRetry = retryCount + 1;
                socket.retryCount = nextRetry;
                int generation2 = socket.generation;
                // The retry is handed the generation current after the bump.
                socket.scheduler.g(delay, new DelayedAction(
                        socket, generation2, connectionId, 0));
            } else {
                sink.emit(connectionId, "closed", na.u_2.c(new ma.f_2[]{
                        new ma.f_2("code", code),
                        new ma.f_2("reason", reason)}));
            }
        }
    }
}
