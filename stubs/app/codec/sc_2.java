// Stand-in: a kotlinx.coroutines factory (library internal).
package app.codec;

public final class sc_2 {
    public static Object a(boolean flag) {
        return null;
    }
}
