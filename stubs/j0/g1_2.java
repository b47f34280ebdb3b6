// Stand-in: shrunk name of CameraX's ImageReaderProxy.
package j0;

public interface g1_2 {
    d0.f1_2 acquireLatestImage();
}
