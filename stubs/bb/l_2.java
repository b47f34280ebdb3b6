// Stand-in: shrunk name of kotlin's Function1; a(arg) is invoke(arg).
package bb;

import kotlin.jvm.functions.Function1;

public interface l_2 extends Function1<Object, Object> {
    Object a(Object arg);

    @Override
    default Object invoke(Object arg) {
        return a(arg);
    }
}
