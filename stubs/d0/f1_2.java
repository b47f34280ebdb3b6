// Stand-in: shrunk name of CameraX's ImageProxy; j() is getImageInfo().
package d0;

public interface f1_2 {
    z0_2 j();

    void close();
}
