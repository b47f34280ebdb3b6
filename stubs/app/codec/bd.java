// Stand-in: shrunk name of CameraX's CameraXExecutors; d is mainThreadExecutor.
package app.codec;

public final class bd {
    public static n0.c_2 d() {
        return null;
    }
}
