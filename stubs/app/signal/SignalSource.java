// Stand-in: a camera-pipe signal source that emits through its event hub.
package app.signal;

import app.events.EventHub;

public class SignalSource {
    public EventHub hub;
}
