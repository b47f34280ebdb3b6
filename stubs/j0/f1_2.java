// Stand-in: shrunk name of CameraX's ImageReaderProxy.OnImageAvailableListener.
package j0;

public interface f1_2 {
    void f(g1_2 reader);
}
