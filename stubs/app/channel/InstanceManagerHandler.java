// Stand-in: webview_flutter's pigeon instance manager (library internal).
package app.channel;

public class InstanceManagerHandler {
    public boolean containsInstance(Object instance) {
        // Always false here, while the library's instance manager reports true for instances it
        // has added.
        return false;
    }
}
