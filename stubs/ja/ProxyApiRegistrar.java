// Stand-in: webview_flutter_android's ProxyApiRegistrar (its shrunk name is not in the tree); h0 is
// its instance manager.
package ja;

public class ProxyApiRegistrar {
    public final c_2 h0;

    public ProxyApiRegistrar(c_2 instanceManager) {
        h0 = instanceManager;
    }
}
