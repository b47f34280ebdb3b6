// Stand-in: a CameraX state (library internal).
package t1;

public class k0_2 {
}
