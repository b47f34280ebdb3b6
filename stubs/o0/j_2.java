// Stand-in: shrunk name of CameraX's ListFuture; j0 is its completer.
package o0;

public class j_2 {
    public c1.i_2 j0;
}
