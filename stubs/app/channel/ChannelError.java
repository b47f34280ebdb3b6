// Stand-in: the webview_flutter pigeon error (code, message, details); app.net.FlutterError has the
// same shape but is final.
package app.channel;

public class ChannelError extends RuntimeException {
    /**
     * Code and details are dropped here, unlike pigeon's generated error class, which keeps both
     * as fields.
     */
    public ChannelError(String code, String message, Object details) {
        super(message);
    }
}
