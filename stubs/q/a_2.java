// Stand-in: a CameraX component (library internal).
package q;

public class a_2 {
}
