// Stand-in for Flutter's MethodChannel. A reply crosses the messenger as Flutter's envelope does:
// a one-element list for success, [code, message, details] for an error, null for not implemented.
package io.flutter.plugin.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MethodChannel {
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public final BinaryMessenger messenger;
    public final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            Result result = new Result() {
                @Override public void success(Object value) { reply.reply(Collections.singletonList(value)); }
                @Override public void error(String code, String text, Object details) { reply.reply(Arrays.asList(code, text, details)); }
                @Override public void notImplemented() { reply.reply(null); }
            };
            try {
                // Flutter's error reply for a thrown exception also carries its stack trace.
                handler.onMethodCall((MethodCall) message, result);
            } catch (RuntimeException e) {
                // As the engine does: an uncaught exception becomes an error reply.
                result.error("error", e.getMessage(), null);
            }
        });
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        // An exception thrown by callback reaches whoever delivers the reply; Flutter's channel
        // catches and logs it.
        messenger.send(name, new MethodCall(method, arguments), callback == null ? null : reply -> {
            List<?> envelope = (List<?>) reply;
            if (envelope == null) {
                callback.notImplemented();
            } else if (envelope.size() == 1) {
                callback.success(envelope.get(0));
            } else {
                callback.error((String) envelope.get(0), (String) envelope.get(1), envelope.get(2));
            }
        });
    }
}
