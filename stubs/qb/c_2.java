// Stand-in: shrunk name of kotlinx.coroutines' NullSurrogate holder; b stands for null.
package qb;

public final class c_2 {
    public static final Object b = new Object();
}
