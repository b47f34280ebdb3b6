// Stand-in: a library listener of the primary request path (library internal).
package app.signal;

public interface SignalListener {
}
