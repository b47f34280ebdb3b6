// Stand-in: kotlinx-coroutines CoroutineScopeKt (d = cancel).
package mb;

public final class a0_2 {
    private a0_2() {
    }

    /**
     * Does nothing, where kotlinx's cancel cancels the scope's job.
     */
    public static void d(Object scope) {
    }
}
