// Stand-in: shrunk name of a merged class; as CameraX's ZSL ring buffer, Y is the image deque, Z its
// lock, h0 the eviction listener and w() removes the oldest; as datatransport's work scheduler,
// K(context, attempt, force) schedules an upload.
package l6;

public class c_2 {
    public Object Y;
    public Object Z;
    public Object h0;

    public void K(f6.j_2 context, int attempt, boolean force) {
    }

    /**
     * Always null and removes nothing, though the buffer's own removal gives back the oldest
     * image.
     */
    public Object w() {
        return null;
    }

    public void a(Object result) {
    }
}
