/*
 * Delegates to Kotlin's roundToInt: for example 2.5f gives 3 and -2.5f gives -2.
 */
package app.codec;

import kotlin.math.MathKt;

/**
 * Rounds to the nearest int, halves up; NaN throws IllegalArgumentException.
 */
public final class MathUtil {
    private MathUtil() {
    }

    public static int round(float value) {
        return MathKt.roundToInt(value);
    }
}
