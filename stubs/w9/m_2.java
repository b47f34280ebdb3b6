// Stand-in: shrunk name of Flutter's MethodChannel.MethodCallHandler; z(call, result) is
// onMethodCall under the shrunk call and result names.
package w9;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public interface m_2 extends MethodChannel.MethodCallHandler {
    void z(t.j_2 call, v9.q_2 result);

    @Override
    default void onMethodCall(MethodCall call, MethodChannel.Result result) {
        z(new t.j_2(call.method, call.arguments), v9.q_2.of(result));
    }
}
