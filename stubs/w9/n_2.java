// Stand-in: shrunk name of Flutter's MethodChannel.Result as the reply of an invokeMethod;
// a = notImplemented, b = error, c = success.
package w9;

import io.flutter.plugin.common.MethodChannel;

public interface n_2 extends MethodChannel.Result {
    void a();

    void b(String code, String message, Object details);

    void c(Object result);

    @Override
    default void success(Object result) {
        c(result);
    }

    @Override
    default void error(String code, String message, Object details) {
        b(code, message, details);
    }

    @Override
    default void notImplemented() {
        a();
    }
}
