// Stand-in: shrunk name of CameraX's DeferrableSurface; c is getSurface.
package j0;

public class w0_2 {
    /**
     * Always null here, where CameraX's getSurface returns a future of the surface.
     */
    public v7.b_2 c() {
        return null;
    }
}
