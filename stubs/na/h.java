// Stand-in: shrunk name of kotlin's SetsKt; o(elements) is setOf, which keeps their order.
package na;

import java.util.List;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.SetsKt;

public final class h {
    private h() {
    }

    public static Set o(Object[] elements) {
        return SetsKt.setOf(elements);
    }

    /** toList: the elements in order. */
    public static List n(Object[] elements) {
        return ArraysKt.toList(elements);
    }
}
