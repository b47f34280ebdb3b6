// Stand-in: a name under which the code uses Flutter's MethodChannel; setHandler is
// setMethodCallHandler, send is invokeMethod.
package app.settings;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public class AppSettings extends MethodChannel {
    public AppSettings(BinaryMessenger messenger, String name) {
        super(messenger, name);
    }

    public final void setHandler(Object handler) {
        setMethodCallHandler((MethodChannel.MethodCallHandler) handler);
    }

    public final void send(String method, Object arguments, w9.n_2 reply) {
        invokeMethod(method, arguments, reply);
    }
}
