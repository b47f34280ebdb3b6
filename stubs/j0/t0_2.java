// Stand-in: a CameraX camera item (library internal).
package j0;

public class t0_2 {
}
