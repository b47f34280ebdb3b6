// Stand-in: shrunk name of kotlin's Result; a(value) is exceptionOrNull.
package ma;

public final class h {
    /** The boxed value: the result, or a g_2 failure. */
    public Object value;

    private h() {
    }

    public h(Object value) {
        this.value = value;
    }

    public static Throwable a(Object value) {
        return value instanceof g_2 ? ((g_2) value).X : null;
    }
}
