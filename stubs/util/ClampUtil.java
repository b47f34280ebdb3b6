// Stand-in: shrunk name of kotlin's RangesKt; clamp is coerceIn.
package util;

import kotlin.ranges.RangesKt;

public final class ClampUtil {
    private ClampUtil() {
    }

    public static int clamp(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static float clampFraction(float value) {
        return RangesKt.coerceIn(value, 0.0F, 1.0F);
    }
}
