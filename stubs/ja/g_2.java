// Stand-in: shrunk name of webview_flutter_android's Kotlin callback (Result<Unit>) -> Unit.
package ja;

public interface g_2 {
    void a(ma.h result);
}
