// Stand-in: shrunk name of CameraX's ZSL control; c is its image ring buffer.
package o;

public class r0_2 {
    public l6.c_2 c;
}
