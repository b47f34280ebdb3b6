// Stand-in: shrunk name of CameraX's Preconditions; f is checkState.
package h7;

public final class cd {
    public static void f(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
