// Stand-in: shrunk name of CameraX's CameraCaptureMetaData.AfState.
package j0;

public enum s_2 {
    /**
     * Two states only; CameraX's AfState has more.
     */
    LOCKED_FOCUSED,
    PASSIVE_FOCUSED
}
