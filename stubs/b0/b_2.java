// Stand-in: a CameraX config (library internal).
package b0;

public class b_2 {
}
