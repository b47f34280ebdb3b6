// Stand-in: a CameraX camera-pipe handler (library internal).
package app.camera;

public class l0_2 {
}
