// Stand-in: shrunk name of kotlinx.coroutines' MutableStateFlow (g value, i compareAndSet).
package pb;

/**
 * The value is always null and compareAndSet always reports success without storing, unlike
 * kotlinx, which compares against the current value and only then updates it.
 */
public class s0_2 {
    public Object g() {
        return null;
    }

    public boolean i(Object expect, Object update) {
        return true;
    }
}
