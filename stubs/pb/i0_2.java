// Stand-in: shrunk name of kotlinx.coroutines' StateFlowKt; b is MutableStateFlow(value).
package pb;

public final class i0_2 {
    /**
     * Gives null here, where kotlinx's MutableStateFlow(value) gives a new flow holding value.
     */
    public static Object b(Object value) {
        return null;
    }
}
