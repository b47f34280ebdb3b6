// Stand-in: shrunk name of kotlin's Result.Failure, the boxed failure of a runCatching.
package ma;

public final class g_2 {
    public final Throwable X;

    public g_2(Throwable exception) {
        X = exception;
    }
}
