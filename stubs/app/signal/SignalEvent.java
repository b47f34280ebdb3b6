// Stand-in: the event that carries a camera-pipe signal.
package app.signal;

public class SignalEvent {
    public SignalEvent(Signal signal) {
    }
}
