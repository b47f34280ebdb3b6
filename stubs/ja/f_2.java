// Stand-in: webview_flutter_android's pigeon API holder over a messenger.
package ja;

public class f_2 {
    public f_2(w9.f_2 messenger) {
    }
}
