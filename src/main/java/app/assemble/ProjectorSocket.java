package app.assemble;

import android.net.Network;
import android.util.Log;

import app.bridge.EventBus;
import app.events.EventSink;
import app.events.WorkerPool;
import app.media.CompatHolder;
import app.socket.WebSocketListener;

import b3.a1_2;

import app.platform.g0_2;

import app.platform2.i0_2;

import app.channel.j0_2;

import java.net.ProtocolException;
import java.net.Socket;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ThreadPoolExecutor;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

/**
 * Owns one WebSocket connection per session. generation counts connection attempts, and
 * onTransportLost acts only while the generation it receives still matches, so callbacks from a
 * replaced connection are ignored.
 */
public final class ProjectorSocket {
    public final bb.a_2 callbackSource;
    public final bb.p_2 scheduler;
    public final EventSink eventSink;
    public ProjectorState state;
    public String sessionId;
    public String url;
    public int generation;
    public int retryCount;
    public wb.p_2 client;
    public jc.f_2 webSocket;

    public ProjectorSocket(EventBus callbackSource, EventSink eventSink) {
        WorkerPool workerPool = new WorkerPool(4);
        this.callbackSource = callbackSource;
        scheduler = workerPool;
        this.eventSink = eventSink;
        state = new ProjectorState();
    }

    /**
     * reset(null) runs first, so any earlier session is torn down even when the new url is
     * rejected. On rejection sessionId and url stay null and nothing connects.
     */
    public final void open(String sessionId, String url, Network network) {
        reset(null);
        a1_2 urlBuilder = new a1_2(28);
        urlBuilder.I(url);
        wb.m_2 parsedUrl = (wb.m_2) urlBuilder.k().Y;

        // only plain http endpoints on the projector path are accepted
        if (parsedUrl.b().equals("/doumao/v1") && cb.h.a(parsedUrl.a, "http")) {
            this.sessionId = sessionId;
            this.url = url;
            connectWebSocket(network);
            return;
        }
        j0_2.j("Failed requirement.");
    }

    /**
     * Does nothing until open has stored both sessionId and url. Every early return below leaves
     * webSocket unassigned.
     */
    public final void connectWebSocket(Network network) {
        String sessionId = this.sessionId;
        if (sessionId == null) return;

        String url = this.url;
        if (url == null) return;

        // Bumped before any check, so the listener is tied to this attempt only.
        int connectGeneration = ++generation;
        wb.o_2 clientBuilder = new wb.o_2();
        clientBuilder.v = xb.b_2.b("timeout", 7L);
        clientBuilder.w = xb.b_2.b("timeout", 0L);
        clientBuilder.y = xb.b_2.b("interval", 5L);

        if (network != null) {
            SocketFactory socketFactory = network.getSocketFactory();
            // A network socket factory that is an SSLSocketFactory is refused here.
            if (socketFactory instanceof SSLSocketFactory) {
                j0_2.j("socketFactory instanceof SSLSocketFactory");
                return;
            }

            // A is cleared whenever the socket factory or DNS differs from what the builder held.
            // Setting equal values keeps it.
            if (!socketFactory.equals(clientBuilder.n)) clientBuilder.A = null;

            clientBuilder.n = socketFactory;
            CompatHolder networkDns = new CompatHolder(20, network);
            if (!networkDns.equals(clientBuilder.k)) {
                clientBuilder.A = null;
            }

            clientBuilder.k = networkDns;
        }

        wb.p_2 httpClient = new wb.p_2(clientBuilder);
        client = httpClient;
        cb.m_2 holder = new cb.m_2();
        a1_2 urlBuilder = new a1_2(28);
        urlBuilder.I(url);
        i0_2 request = urlBuilder.k();

        // The listener carries connectGeneration so its callbacks can be matched against the
        // current generation.
        WebSocketListener listenerInstance = new WebSocketListener(connectGeneration, this, sessionId, holder);

        jc.f_2 sink = new jc.f_2(
                zb.c_2.h,
                request,
                listenerInstance,
                new Random(),
                httpClient.C0,
                httpClient.D0);

        // This code sets the extensions header itself at the upgrade step, so a request that
        // already carries one is rejected.
        if (((wb.k_2) request.h0).c("Sec-WebSocket-Extensions") != null) {
            sink.c(new ProtocolException("Request header not permitted: 'Sec-WebSocket-Extensions'"));
        } else {
            // copy the client settings for the upgrade request
            wb.o_2 b = new wb.o_2();
            b.a = httpClient.X;
            b.b = httpClient.Y;
            ArrayList list = b.c;
            na.p_2.h(httpClient.Z, list);
            ArrayList list2 = b.d;
            na.p_2.h(httpClient.h0, list2);
            b.f = httpClient.j0;
            b.g = httpClient.k0;
            b.h = httpClient.l0;
            b.i = httpClient.m0;
            b.j = httpClient.n0;
            b.k = httpClient.o0;
            b.l = httpClient.p0;
            b.m = httpClient.q0;
            b.n = httpClient.r0;
            b.o = httpClient.s0;
            b.p = httpClient.t0;
            b.q = httpClient.u0;
            b.r = httpClient.v0;
            b.s = httpClient.w0;
            b.t = httpClient.x0;
            b.u = httpClient.y0;
            b.v = httpClient.z0;
            b.w = httpClient.A0;
            b.x = httpClient.B0;
            b.y = httpClient.C0;
            b.z = httpClient.D0;
            b.A = httpClient.E0;

            // e is replaced here rather than copied from httpClient.
            b.e = new x7.k_2(20);
            List<wb.r_2> protocols = jc.f_2.w;
            ArrayList<wb.r_2> copy = new ArrayList<>(protocols);
            wb.r_2 h2 = wb.r_2.H2_PRIOR_KNOWLEDGE;
            // Each failed protocol check returns before a call is enqueued and before webSocket is
            // set.
            if (!copy.contains(h2) && !copy.contains(wb.r_2.HTTP_1_1)) {
                x7.k_2.j(copy, "protocols must contain h2_prior_knowledge or http/1.1: ");
                return;
            } else if (copy.contains(h2) && copy.size() > 1) {
                x7.k_2.j(copy, "protocols containing h2_prior_knowledge cannot use other protocols: ");
                return;
            } else if (copy.contains(wb.r_2.HTTP_1_0)) {
                x7.k_2.j(copy, "protocols must not contain http/1.0: ");
                return;
            } else if (copy.contains(null)) {
                j0_2.j("protocols must not contain null");
                return;
            } else {
                // SPDY_3 is dropped silently instead of failing the checks.
                copy.remove(wb.r_2.SPDY_3);
                if (!copy.equals(b.r)) b.A = null;
                b.r = Collections.unmodifiableList(copy);
                wb.p_2 client2 = new wb.p_2(b);

                a1_2 requestBuilder = request.p();
                requestBuilder.s("Upgrade", "websocket");
                requestBuilder.s("Connection", "Upgrade");
                requestBuilder.s("Sec-WebSocket-Key", sink.f);
                // 13 is the protocol version defined by RFC 6455.
                requestBuilder.s("Sec-WebSocket-Version", "13");
                requestBuilder.s("Sec-WebSocket-Extensions", "permessage-deflate");
                i0_2 newReq = requestBuilder.k();

                ac.i_2 call = new ac.i_2(client2, newReq);
                sink.g = call;
                g0_2 callback = new g0_2(sink, newReq);

                // A call may be enqueued only once. A second attempt reports "Already Executed"
                // and returns.
                if (call.i0.compareAndSet(false, true)) {
                    call.j0 = ec.n_2.a.g();
                    a1_2 dispatcher = client2.X;
                    ac.f_2 enqueued = new ac.f_2(call, callback);
                    // The queue is changed only while holding the dispatcher lock, and closeSocket
                    // walks the same queues under that lock.
                    synchronized (dispatcher) {
                        ((ArrayDeque) dispatcher.Z).add(enqueued);
                    }
                    dispatcher.y();
                } else {
                    j0_2.m("Already Executed");
                    return;
                }
            }
        }

        webSocket = sink;
    }

    /**
     * true sends close code 1000 (normal closure). false cancels the underlying call at once.
     * Either way webSocket and client end up null.
     */
    public final void closeSocket(boolean normal) {
        jc.f_2 sink = webSocket;

        if (normal) {
            if (sink != null) {
                sink.b(null, 1000);
            }
        } else if (sink != null) {
            ac.i_2 call = sink.g;
            call.d();
        }
        webSocket = null;

        wb.p_2 client = this.client;
        if (client != null) {
            a1_2 dispatcher = client.X;

            // Cancel all queued and running calls
            synchronized (dispatcher) {
                for (ac.f_2 c : (ArrayDeque<ac.f_2>) dispatcher.Z) {
                    c.Z.d();
                }
                for (ac.f_2 c2 : (ArrayDeque<ac.f_2>) dispatcher.h0) {
                    c2.Z.d();
                }
                for (ac.i_2 running : (ArrayDeque<ac.i_2>) dispatcher.i0) {
                    running.d();
                }
            }

            // Evict all idle connections
            ac.o_2 connectionPool = (ac.o_2) client.Y.Y;
            Iterator it = ((ConcurrentLinkedQueue) connectionPool.d).iterator();
            while (it.hasNext()) {
                ac.m_2 conn = (ac.m_2) it.next();
                Socket s;
                synchronized (conn) {
                    // Only connections carrying no calls are evicted; busy ones stay in the pool.
                    // Each is marked through j before its socket is closed.
                    if (conn.p.isEmpty()) {
                        it.remove();
                        conn.j = true;
                        s = conn.d;
                    } else {
                        s = null;
                    }
                }
                // The socket is closed after leaving the connection's lock.
                if (s != null) {
                    xb.b_2.d(s);
                }
            }
            if (((ConcurrentLinkedQueue) connectionPool.d).isEmpty()) {
                ((zb.b_2) connectionPool.b).a();
            }

            ((ThreadPoolExecutor) client.X.p()).shutdown();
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
    public final void reset(String sessionId) {
        if (sessionId == null || cb.h.a(this.sessionId, sessionId)) {
            int gen = generation + 1;
            generation = gen;
            this.sessionId = null;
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
        String sessionId = socket.sessionId;
        if (sessionId == null) return;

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
                sink.emit(sessionId, "reconnecting", null);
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
                        socket, generation2, sessionId, 0));
            } else {
                sink.emit(sessionId, "closed", na.u_2.c(new ma.f_2[]{
                        new ma.f_2("code", code),
                        new ma.f_2("reason", reason)}));
            }
        }
    }
}
