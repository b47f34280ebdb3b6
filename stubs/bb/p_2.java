// Stand-in: shrunk name of kotlin's Function2; g(a, b) is invoke(a, b).
package bb;

import kotlin.jvm.functions.Function2;

public interface p_2 extends Function2<Object, Object, Object> {
    Object g(Object first, Object second);

    @Override
    default Object invoke(Object first, Object second) {
        return g(first, second);
    }
}
