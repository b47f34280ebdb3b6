// Stand-in: shrunk name of Flutter's MethodChannel.Result; a = notImplemented, b = error, c = success.
package v9;

import io.flutter.plugin.common.MethodChannel;

public interface q_2 extends MethodChannel.Result {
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

    static q_2 of(MethodChannel.Result result) {
        if (result instanceof q_2) return (q_2) result;
        return new q_2() {
            @Override public void a() { result.notImplemented(); }
            @Override public void b(String code, String message, Object details) { result.error(code, message, details); }
            @Override public void c(Object value) { result.success(value); }
        };
    }
}
