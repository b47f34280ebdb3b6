// Stand-in: shrunk name of kotlin's SetsKt; o(elements) is setOf, which keeps their order.
package na;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class h {
    private h() {
    }

    public static Set o(Object[] elements) {
        return SetsKt.setOf(elements);
    }
}
