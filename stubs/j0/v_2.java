// Stand-in: shrunk name of CameraX's CameraCaptureResult (f = AF state, d = AE state, e = AWB state).
package j0;

public interface v_2 {
    s_2 f();

    r_2 d();

    t_2 e();
}
