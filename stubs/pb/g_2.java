// Stand-in: shrunk name of kotlinx.coroutines' Flow; x is the suspending collect.
package pb;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface g_2 {
    Object x(h collector, Continuation<? super Unit> continuation);
}
