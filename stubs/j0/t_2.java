// Stand-in: shrunk name of CameraX's CameraCaptureMetaData.AwbState.
package j0;

public enum t_2 {
    /**
     * Only CONVERGED; CameraX's AwbState has more states.
     */
    CONVERGED
}
