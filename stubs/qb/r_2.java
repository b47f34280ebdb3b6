// Stand-in: shrunk name of kotlinx.coroutines' SafeCollector; m releases it.
package qb;

import kotlin.coroutines.CoroutineContext;

public class r_2 implements pb.h {
    public r_2(pb.h collector, CoroutineContext context) {
    }

    public void m() {
    }
}
