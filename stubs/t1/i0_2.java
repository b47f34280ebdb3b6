// Stand-in: a CameraX state (library internal).
package t1;

public class i0_2 {
}
