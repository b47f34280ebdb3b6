// Stand-in: a blocking queue of camera-pipe items.
package app.queue;

public interface BoundedQueue {
    Object take();
}
