// Stand-in: shrunk name of CameraX's ImageInfo.
package d0;

public interface z0_2 {
}
