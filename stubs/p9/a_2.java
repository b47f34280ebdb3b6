// Stand-in: shrunk name of kotlin's ResultKt; y is throwOnFailure.
package p9;

public final class a_2 {
    /**
     * Does nothing here, where kotlin's throwOnFailure throws the held exception when result is a
     * failure.
     */
    public static void y(Object result) {
    }
}
