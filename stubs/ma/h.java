// Stand-in: shrunk name of kotlin's Result; a(value) is exceptionOrNull.
package ma;

public final class h {
    private h() {
    }

    public static Throwable a(Object value) {
        return value instanceof g_2 ? ((g_2) value).X : null;
    }
}
