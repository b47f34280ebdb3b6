// Stand-in: kotlin's CollectionsKt.contains.
package app.collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ListUtils {
    private ListUtils() {
    }

    public static boolean contains(List list, Object element) {
        return CollectionsKt.contains(list, element);
    }
}
