// Stand-in for the projector (a device, not rebuilt): a WebSocket endpoint /doumao/v1 on this
// machine's loopback, on okhttp's MockWebServer. It keeps the last hello and snapshot (patched by
// state messages, as the app's ProjectorState does), answers a hello with {"type":"welcome"}, and,
// when a close code is given, drops the first connection with it once a snapshot has arrived.
// Usage: Projector PORT [CLOSE_CODE]
package host;

import java.net.InetAddress;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;

public final class Projector extends WebSocketListener {
    private final int dropCode;
    private boolean dropped;
    private String hello;
    private JSONObject snapshot;

    private Projector(int dropCode) {
        this.dropCode = dropCode;
    }

    public static void main(String[] args) throws Exception {
        Projector projector = new Projector(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getRequestUrl().encodedPath().equals("/doumao/v1")
                        ? new MockResponse().withWebSocketUpgrade(projector) : new MockResponse().setResponseCode(404);
            }
        });
        server.start(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0]));
        System.out.println("projector listening on " + server.url("/doumao/v1"));
    }

    @Override
    public synchronized void onOpen(WebSocket webSocket, Response response) {
        System.out.println("projector: connected");
    }

    @Override
    public synchronized void onMessage(WebSocket webSocket, String text) {
        try {
            JSONObject message = new JSONObject(text);
            String type = message.optString("type");
            if (type.equals("hello")) {
                hello = text;
                webSocket.send("{\"type\":\"welcome\"}");
            } else if (type.equals("snapshot")) {
                snapshot = message;
            } else if (type.equals("state") && snapshot != null) {
                snapshot.put("revision", message.getLong("revision"));
                snapshot.put("state", message.getJSONObject("state"));
            }
            System.out.println("projector: " + type + "; hello " + hello + "; snapshot " + snapshot);
            if (dropCode != 0 && !dropped && snapshot != null) {
                dropped = true;
                System.out.println("projector: dropping the connection with " + dropCode);
                webSocket.close(dropCode, "stand-in drop");
            }
        } catch (Exception e) {
            System.out.println("projector: not a JSON object: " + text);
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        webSocket.close(code, null);
        System.out.println("projector: connection closed with " + code);
    }
}
