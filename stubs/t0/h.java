// Stand-in: CameraX's DualSurfaceProcessorNode surface function (library internal).
package t0;

public class h {
    public h(k_2 output, j0.w0_2 surface, int format, d0.i_2 firstSpec, d0.i_2 secondSpec) {
    }
}
