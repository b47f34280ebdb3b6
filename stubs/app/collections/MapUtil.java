// Stand-in: kotlin's MapsKt.mapOf over pairs (the shrunk na.u_2.c), keeping their order.
package app.collections;

import java.util.Map;

public final class MapUtil {
    private MapUtil() {
    }

    public static Map mapOf(ma.f_2[] pairs) {
        return na.u_2.c(pairs);
    }
}
