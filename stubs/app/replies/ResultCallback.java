// Stand-in: a kotlin (Result<T>) -> Unit callback of webview_flutter (library internal).
package app.replies;

public class ResultCallback {
    public ResultCallback(int kind) {
    }
}
