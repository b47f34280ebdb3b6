// Stand-in: shrunk name of CameraX's CameraCaptureResultImageInfo; a is its capture result.
package p0;

public class b_2 implements d0.z0_2 {
    public j0.v_2 a;
}
