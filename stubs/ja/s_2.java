// Stand-in: a webview_flutter_android channel object (library internal).
package ja;

public class s_2 {
}
