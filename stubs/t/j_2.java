// Stand-in: shrunk name of Flutter's MethodCall; Y is the method, Z the arguments, e(key) argument(key).
package t;

import io.flutter.plugin.common.MethodCall;

public class j_2 extends MethodCall {
    public final Object Y;
    public final Object Z;

    public j_2(String method, Object arguments) {
        super(method, arguments);
        Y = method;
        Z = arguments;
    }

    public j_2(int kind, Object first, Object second) {
        this(null, null);
    }

    public final Object e(String key) {
        return argument(key);
    }
}
