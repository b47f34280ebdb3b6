// Stand-in: a CameraX camera internal (library internal).
package j0;

public class e0_2 {
}
