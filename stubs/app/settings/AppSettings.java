// Stand-in: a name under which the code uses Flutter's MethodChannel; setHandler is
// setMethodCallHandler, send is invokeMethod.
package app.settings;

import io.flutter.plugin.common.BinaryMessenger;

public class AppSettings extends channels.AppSettings {
    public AppSettings(BinaryMessenger messenger, String name) {
        super(messenger, name);
    }

    public final void setHandler(Object handler) {
        setMethodCallHandler((io.flutter.plugin.common.MethodChannel.MethodCallHandler) handler);
    }

    public final void send(String method, Object arguments, w9.n_2 reply) {
        invokeMethod(method, arguments, reply);
    }
}
