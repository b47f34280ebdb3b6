/*
 * Adds nothing: emit still reads the static sessionListener, whatever kind holds.
 */
package sinks;

/** The app's EventSink under the name its services use. */
public class EventSink extends app.events.EventSink {
    public EventSink(int kind, Object target) {
        super(kind, target);
    }
}
