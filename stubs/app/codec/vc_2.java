// Stand-in: shrunk name of CameraX's Threads; a is checkMainThread.
package app.codec;

public final class vc_2 {
    public static void a() {
    }
}
