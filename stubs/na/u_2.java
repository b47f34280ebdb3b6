// Stand-in: shrunk name of kotlin's MapsKt; c(pairs) is mapOf, which keeps the pairs' order.
package na;

import java.util.LinkedHashMap;
import java.util.Map;

public final class u_2 {
    private u_2() {
    }

    /**
     * No pairs gives a new mutable empty map here, where kotlin's mapOf with no pairs gives its
     * shared read-only empty map.
     */
    public static Map c(ma.f_2[] pairs) {
        Map map = new LinkedHashMap(pairs.length * 2);
        for (ma.f_2 pair : pairs) map.put(pair.X, pair.Y);
        return map;
    }
}
