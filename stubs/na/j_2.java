// Stand-in: shrunk name of kotlin's CollectionsKt; A(n, items) is take(n), D(items) toMutableList.
package na;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.collections.CollectionsKt;

public final class j_2 {
    private j_2() {
    }

    public static Iterable A(int count, Iterable items) {
        return CollectionsKt.take(items, count);
    }

    public static ArrayList D(Collection items) {
        return new ArrayList(items);
    }
}
