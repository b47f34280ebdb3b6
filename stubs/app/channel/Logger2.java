// Stand-in: the shrunk build's outlined throw helper (R8 moved `throw new X(message)` here).
package app.channel;

public final class Logger2 {
    private Logger2() {
    }

    public static void warn(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void error(String message) {
        throw new IllegalStateException(message);
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
