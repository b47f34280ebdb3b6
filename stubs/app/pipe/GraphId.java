// Stand-in: camera-pipe CameraGraphId (named from a shared counter).
package app.pipe;

import app.atomic.AtomicCounter;

public final class GraphId {
    public static final AtomicCounter counter = new AtomicCounter();

    public GraphId(String name) {
    }
}
