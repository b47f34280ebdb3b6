// Stand-in: shrunk name of webview_flutter_android's pigeon instance manager (identifier ->
// instance); e(id) is getInstance.
package ja;

import java.util.HashMap;

public class c_2 {
    private final HashMap<Long, Object> instances = new HashMap<>();

    public c_2() {
    }

    /**
     * The listener is ignored, and no instance is ever finalized or removed here.
     */
    public c_2(Object finalizationListener) {
    }

    public void addDartCreatedInstance(Object instance, long identifier) {
        instances.put(identifier, instance);
    }

    public Object e(long identifier) {
        return instances.get(identifier);
    }
}
