// Stand-in: shrunk name of kotlin's RangesKt; clampFraction is coerceIn(value, 0.0F, 1.0F).
package util;

import kotlin.ranges.RangesKt;

public final class ClampUtil {
    private ClampUtil() {
    }

    public static float clampFraction(float value) {
        return RangesKt.coerceIn(value, 0.0F, 1.0F);
    }
}
