// Stand-in: webview_flutter's native WebViewClient (library internal).
package app.channel;

public class NativeWebViewClient {
    public WebViewClientApi api;
}
