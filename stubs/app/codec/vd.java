// Stand-in: shrunk name of kotlinx.coroutines' Channel(capacity, onBufferOverflow, onUndeliveredElement).
package app.codec;

public final class vd {
    public static Object a(int capacity, Object onBufferOverflow, Object onUndeliveredElement, int mask) {
        return null;
    }
}
