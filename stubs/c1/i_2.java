// Stand-in: shrunk name of CameraX's CallbackToFutureAdapter.Completer (a set, c setException).
package c1;

public class i_2 {
    /**
     * Always false and sets nothing, unlike CameraX's Completer.set.
     */
    public boolean a(Object value) {
        return false;
    }

    public boolean c(Throwable t) {
        return false;
    }
}
