// Stand-in: a merged webview_flutter_android listener class (library internal).
package app.codec;

public class ya {
    public ya(int kind, Object target) {
    }
}
