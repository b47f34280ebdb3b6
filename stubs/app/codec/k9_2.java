// Stand-in: shrunk name of kotlin's MathKt; b is roundToInt(Float).
package app.codec;

import kotlin.math.MathKt;

public final class k9_2 {
    private k9_2() {
    }

    public static int b(float value) {
        return MathKt.roundToInt(value);
    }
}
