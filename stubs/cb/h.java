// Stand-in: shrunk name of kotlin's Intrinsics; a = areEqual, d = throwUninitializedPropertyAccessException.
package cb;

import kotlin.jvm.internal.Intrinsics;

public final class h {
    private h() {
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void d(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
