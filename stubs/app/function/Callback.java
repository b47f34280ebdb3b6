// Stand-in: kotlin's Function1, the interface of the merged lambda class ActionFunction.
package app.function;

import kotlin.jvm.functions.Function1;

public interface Callback extends Function1<Object, Object> {
}
