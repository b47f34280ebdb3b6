// Stand-in: webview_flutter_android's pigeon codec over the registrar.
package ja;

public class h implements w9.l_2 {
    public h(Object registrar) {
    }
}
