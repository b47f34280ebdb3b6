/*
 * Runs the projector channel against a MockWebServer that plays the projector. Starting a session
 * from Dart starts ProjectorConnectionService; setUp then builds that service from the started
 * intent, and openSocket goes through the service's ProjectorSocket transport. Each Peer records
 * what the projector side saw, and events() lists the socketEvent calls native code sent back to
 * Dart. OkHttp calls back on its own threads and posts to the paused main looper, so until() idles
 * the looper while polling, and idleFor advances virtual time to reach the open delay and the
 * reconnect backoff.
 */
package app.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weldetor.dmao_app.DartSide;
import com.weldetor.dmao_app.ProjectorConnectionService;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The projector socket, opened and used by Dart over the projector channel, against a mock projector. */
@RunWith(RobolectricTestRunner.class)
public class ProjectorSocketTest {
    private static final String HELLO = "{\"type\":\"hello\",\"client\":\"t\"}";

    /** One projector-side connection: what it saw, in order. */
    static final class Peer extends WebSocketListener {
        /**
         * A blocking queue, because OkHttp adds to it from its own threads while the test thread
         * polls it.
         */
        final BlockingQueue<String> seen = new LinkedBlockingQueue<>();
        /**
         * Written on an OkHttp thread and read by the test thread, hence volatile.
         */
        volatile WebSocket socket;

        @Override public void onOpen(WebSocket webSocket, Response response) { socket = webSocket; seen.add("open"); }
        @Override public void onMessage(WebSocket webSocket, String text) { seen.add(text); }
        /**
         * Echoes the close code so the close handshake completes, and records it, for example as
         * "closing 1000".
         */
        @Override public void onClosing(WebSocket webSocket, int code, String reason) { seen.add("closing " + code); webSocket.close(code, null); }
        /**
         * Failures are recorded too, so next() returns them instead of running until it times out.
         */
        @Override public void onFailure(WebSocket webSocket, Throwable t, Response response) { seen.add("failure " + t); }

        /** The next thing the projector saw, running what the app's socket posts meanwhile. */
        String next() throws InterruptedException {
            // A one-element array, because the lambda cannot assign a local variable.
            String[] event = new String[1];
            // Polls through until so the main looper keeps running; the app's socket may need work
            // it posted there before it can send anything.
            until(() -> (event[0] = seen.poll()) != null);
            return event[0];
        }
    }

    private final MockWebServer server = new MockWebServer();
    private DartSide dart;
    private ServiceController<ProjectorConnectionService> service;
    private String url;

    @Before
    public void setUp() throws Exception {
        server.start();
        // /doumao/v1 is the path the app accepts; the last test shows other paths being refused.
        url = "ws://" + server.getHostName() + ":" + server.getPort() + "/doumao/v1";
        dart = new DartSide();
        // The session must start first. Its start queues the service intent, which is taken with
        // getNextStartedService and driven through create and startCommand here, because
        // Robolectric does not run started services by itself.
        assertEquals(true, projector("start", "session", "s1"));
        service = Robolectric.buildService(ProjectorConnectionService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
    }

    @After
    public void tearDown() throws Exception {
        // The service goes first, so its sockets close while the server is still up.
        service.destroy();
        dart.controller.destroy();
        server.shutdown();
    }

    private Peer enqueuePeer() {
        Peer peer = new Peer();
        server.enqueue(new MockResponse().withWebSocketUpgrade(peer));
        return peer;
    }

    private List<?> call(String method, Object... keyValues) {
        Map<String, Object> args = new LinkedHashMap<>();
        // Reads the varargs as key/value pairs in order; an odd count throws on the missing value.
        for (int i = 0; i < keyValues.length; i += 2) args.put((String) keyValues[i], keyValues[i + 1]);
        return dart.call("projector", method, args);
    }

    private Object projector(String method, Object... keyValues) {
        List<?> envelope = call(method, keyValues);
        // A success envelope has one element and an error envelope has more, so the message shows
        // the whole envelope.
        assertEquals("error " + envelope, 1, envelope.size());
        return envelope.get(0);
    }

    /** socketEvent maps native code sent to Dart, as "type connection data". */
    private List<String> events() {
        List<String> events = new ArrayList<>();
        for (DartExecutor.Sent sent : dart.sent("projector")) {
            MethodCall call = (MethodCall) sent.message;
            if (!call.method.equals("socketEvent")) continue;
            Map<?, ?> event = (Map<?, ?>) call.arguments;
            // Produces strings such as "open c1 null" or "closed c1 {code=1008, reason=policy}".
            events.add(event.get("type") + " " + event.get("connection") + " " + event.get("data"));
        }
        return events;
    }

    /** OkHttp's threads post to the main looper: run what they posted until condition holds. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // The deadline is measured in real time, because the waits here depend on OkHttp threads
        // and not on looper time.
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out");
            // Sleeps briefly so the OkHttp threads get time to deliver.
            Thread.sleep(5);
        }
    }

    private void awaitEvent(String event) throws InterruptedException {
        until(() -> events().contains(event));
    }

    /** Dart opens c1; without a Wi-Fi network the socket opens on the system route after 3 s. */
    private Peer openC1() throws InterruptedException {
        Peer peer = enqueuePeer();
        assertEquals(true, projector("openSocket", "session", "s1", "connection", "c1", "url", url));
        // Nothing is open straight after openSocket: the open is deferred.
        assertNull(transport().webSocket);
        // Advancing virtual time by 3 s triggers the open on the system route.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("open", peer.next());
        awaitEvent("open c1 null");
        return peer;
    }

    private ProjectorSocket transport() {
        return service.get().transport;
    }

    @Test
    public void dartOpensSendsReceivesAndClosesTheSocket() throws Exception {
        Peer peer = openC1();
        assertEquals("/doumao/v1", server.takeRequest().getPath());

        assertEquals(true, projector("sendSocket", "session", "s1", "connection", "c1", "text", HELLO));
        assertEquals(HELLO, peer.next());
        peer.socket.send("{\"type\":\"welcome\"}");
        awaitEvent("message c1 {\"type\":\"welcome\"}");

        // closeSocket answers null, and the projector sees a normal close with code 1000.
        assertNull(projector("closeSocket", "session", "s1", "connection", "c1"));
        assertEquals("closing 1000", peer.next());
    }

    @Test
    public void aDropRecoversWithTheHelloAfterBackoffUntilAFinalCode() throws Exception {
        Peer first = openC1();
        projector("sendSocket", "session", "s1", "connection", "c1", "text", HELLO);
        assertEquals(HELLO, first.next());
        first.socket.send("{\"type\":\"welcome\"}");
        awaitEvent("message c1 {\"type\":\"welcome\"}");

        // Another code: reconnecting, and after 1 s a new connection that first sends the hello.
        Peer second = enqueuePeer();
        // 1001 is not a final code, so Dart receives a reconnecting event instead of closed.
        first.socket.close(1001, "going away");
        awaitEvent("reconnecting c1 null");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("open", second.next());
        // The new connection sends the hello by itself; Dart did not send it again.
        assertEquals(HELLO, second.next());

        // The second drop in a row waits 2 s.
        Peer third = enqueuePeer();
        second.socket.close(1011, "restart");
        until(() -> events().stream().filter(e -> e.startsWith("reconnecting")).count() == 2);
        // After a second drop in a row the backoff is 2 s: at 1999 ms there is still no socket,
        // and one more millisecond opens it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertNull(transport().webSocket);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("open", third.next());
        assertEquals(HELLO, third.next());

        // 1008 (and 1009, below) end the session.
        third.socket.close(1008, "policy");
        awaitEvent("closed c1 {code=1008, reason=policy}");
        // Recovered connections replay the hello instead of announcing a new open.
        assertEquals(1, events().stream().filter(e -> e.startsWith("open")).count());
    }

    @Test
    public void closeCode1009EndsTheSessionAndAStaleConnectionIsIgnored() throws Exception {
        // Reopening c1 directly (the Wi-Fi path opens at once) makes the first attempt stale:
        // its open arrives after the new generation started and must not reach Dart.
        Peer stale = enqueuePeer();
        // The server hands out queued upgrades in connection order, so the first attempt gets
        // stale and the reopen gets current.
        Peer current = enqueuePeer();
        projector("openSocket", "session", "s1", "connection", "c1", "url", url);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Wait on the projector's side only: the app's open of this attempt stays queued.
        assertEquals("open", stale.seen.poll(5, TimeUnit.SECONDS));
        long deadline = System.currentTimeMillis() + 5000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < deadline) Thread.sleep(5);
        transport().open("c1", url, null);
        assertEquals("open", current.next());
        until(() -> events().contains("open c1 null"));
        // Only the current attempt's open reached Dart; the stale one was dropped.
        assertEquals(1, events().size());

        projector("sendSocket", "session", "s1", "connection", "c1", "text", HELLO);
        assertEquals(HELLO, current.next());
        current.socket.send("{\"type\":\"welcome\"}");
        awaitEvent("message c1 {\"type\":\"welcome\"}");
        current.socket.close(1009, "too big");
        awaitEvent("closed c1 {code=1009, reason=too big}");
        // 1009 is final as well, so no reconnecting event appears at any point.
        assertFalse(events().toString(), events().toString().contains("reconnecting"));
    }

    @Test
    public void sendAndOpenRefuseOtherSessionsConnectionsOversizeTextAndOtherUrls() throws Exception {
        Peer peer = openC1();
        // 1,500,000 characters is accepted, and one character more is answered false rather than
        // raising an error.
        String limit = new String(new char[1_500_000]).replace('\0', 'x');
        assertEquals(true, projector("sendSocket", "session", "s1", "connection", "c1", "text", limit));
        assertEquals(false, projector("sendSocket", "session", "s1", "connection", "c1", "text", limit + "x"));
        // An unknown connection answers false, while a wrong session is a SESSION error.
        assertEquals(false, projector("sendSocket", "session", "s1", "connection", "c2", "text", HELLO));
        assertEquals("SESSION", call("sendSocket", "session", "s0", "connection", "c1", "text", HELLO).get(0));
        // The projector receives the full 1,500,000-character text.
        assertEquals(limit, peer.next());

        String ws = "ws://" + server.getHostName() + ":" + server.getPort();
        // A different path, the wss scheme and a missing url are all refused with
        // PROJECTOR_SOCKET.
        assertEquals("PROJECTOR_SOCKET", call("openSocket", "session", "s1", "connection", "c2", "url", ws + "/other").get(0));
        assertEquals("PROJECTOR_SOCKET", call("openSocket", "session", "s1", "connection", "c2", "url", ws.replace("ws:", "wss:") + "/doumao/v1").get(0));
        assertEquals("PROJECTOR_SOCKET", call("openSocket", "session", "s1", "connection", "c2").get(0));
    }
}
