// Stand-in: shrunk name of kotlin's StringsKt; n is isBlank, t is take.
package kb;

import kotlin.text.StringsKt;

public final class e_2 {
    private e_2() {
    }

    public static boolean n(String text) {
        return StringsKt.isBlank(text);
    }

    public static String t(String text, int count) {
        return StringsKt.take(text, count);
    }
}
