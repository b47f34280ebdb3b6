// Stand-in: CameraX's SmallDisplaySizeQuirk.
package androidx.camera.camera2.compat.quirk;

public class SmallDisplaySizeQuirk {
}
