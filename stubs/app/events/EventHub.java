// Stand-in: camera-pipe event hub (an event channel and a backlog deque).
package app.events;

public class EventHub {
    public Object channel;
    public Object backlog;
}
