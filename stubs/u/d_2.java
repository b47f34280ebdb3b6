// Stand-in: a CameraX value (library internal).
package u;

public class d_2 {
}
