// Stand-in: shrunk name of kotlinx.coroutines' Channel (h close, C tryReceive, A receive, i trySend).
package ob;

/**
 * Every call here is inert: close reports false, tryReceive always fails as on an empty channel,
 * and receive and trySend give null rather than what kotlinx's Channel holds or reports.
 */
public class h {
    public boolean h(Throwable cause, boolean cancel) {
        return false;
    }

    public Object C() {
        return new n_2();
    }

    public Object A() {
        return null;
    }

    public Object i(Object element) {
        return null;
    }
}
