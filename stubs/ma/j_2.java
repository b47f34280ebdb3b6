// Stand-in: shrunk name of kotlin's Lazy (SynchronizedLazyImpl over an initializer).
package ma;

public class j_2 {
    /**
     * The initializer is dropped; kotlin's lazy keeps it to run on first read.
     */
    public j_2(Object initializer) {
    }
}
