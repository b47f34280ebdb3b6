// Stand-in: webview_flutter's pigeon WebViewClient API (library internal).
package app.channel;

import app.platform2.PlatformHelper;

public class WebViewClientApi {
    public PlatformHelper registrar;
}
