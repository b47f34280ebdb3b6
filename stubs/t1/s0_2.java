// Stand-in: a CameraX state; b is its initial instance.
package t1;

public class s0_2 {
    public static final s0_2 b = new s0_2();
}
