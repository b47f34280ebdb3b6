// Stand-in: kotlinx-coroutines channel send.
package app.messaging;

public interface EventChannel {
    void send(Object event);
}
