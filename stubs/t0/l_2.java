// Stand-in: R8 name of a closeable camera-pipe resource.
package t0;

public class l_2 {
    public void close() {
    }
}
