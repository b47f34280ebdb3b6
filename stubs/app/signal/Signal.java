// Stand-in: a camera-pipe signal value.
package app.signal;

public class Signal {
}
