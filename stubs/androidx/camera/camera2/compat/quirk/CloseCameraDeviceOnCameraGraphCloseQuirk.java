// Stand-in: CameraX's CloseCameraDeviceOnCameraGraphCloseQuirk.
package androidx.camera.camera2.compat.quirk;

public class CloseCameraDeviceOnCameraGraphCloseQuirk {
}
