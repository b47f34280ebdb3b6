// Stand-in: a CameraX camera-pipe edge (library internal).
package app.signal;

public class d1_2 {
}
