// Stand-in: a CameraX support check on camera characteristics.
package w;

public final class q_2 {
    public static boolean c(Object characteristics) {
        return false;
    }
}
