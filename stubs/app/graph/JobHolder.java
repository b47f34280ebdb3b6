// Stand-in: camera-pipe holder of a running coroutine Job.
package app.graph;

public class JobHolder {
    public Object job;
}
