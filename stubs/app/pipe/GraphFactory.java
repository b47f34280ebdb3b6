// Stand-in: camera-pipe CameraGraph factory (closed flag under a lock).
package app.pipe;

public class GraphFactory {
    public final Object lock = new Object();
    public boolean closed;

    public Object create(GraphConfig config, GraphId id) {
        return null;
    }
}
