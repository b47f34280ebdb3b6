// Stand-in: a name under which the code calls kotlin's listOf(vararg).
package app.lists;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ListBuilders {
    private ListBuilders() {
    }

    public static List<Object> of(Object... items) {
        return CollectionsKt.listOf(items);
    }
}
