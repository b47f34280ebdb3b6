// Stand-in: a CameraX camera-pipe processor (library internal).
package w;

public class l1_2 {
}
