// Stand-in: shrunk name of kotlin's EmptyList; X is its one instance.
package na;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class r_2 {
    public static final List X = CollectionsKt.emptyList();

    private r_2() {
    }
}
