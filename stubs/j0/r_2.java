// Stand-in: shrunk name of CameraX's CameraCaptureMetaData.AeState.
package j0;

public enum r_2 {
    /**
     * Only CONVERGED; CameraX's AeState has more states.
     */
    CONVERGED
}
