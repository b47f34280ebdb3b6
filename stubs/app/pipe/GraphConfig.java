// Stand-in: camera-pipe CameraGraph.Config.
package app.pipe;

public class GraphConfig {
}
