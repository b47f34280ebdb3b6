// Stand-in: shrunk name of webview_flutter_android's pigeon error (code, message, details), the
// app's FlutterError.
package ja;

public class a_2 extends app.net.FlutterError {
    public a_2(String code, String message, String details) {
        super(code, message, details);
    }
}
