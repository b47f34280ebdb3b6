// Stand-in: shrunk name of CameraX's FutureChain; Y is its completer.
package o0;

public class e_2 {
    public c1.i_2 Y;
}
