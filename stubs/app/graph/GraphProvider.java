// Stand-in: camera-pipe CameraPipe (hands graph creation to its factory).
package app.graph;

import app.pipe.GraphFactory;

public class GraphProvider {
    public GraphFactory factory;
}
