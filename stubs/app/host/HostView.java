// Stand-in: a library host passed to a request coordinator (library internal).
package app.host;

public interface HostView {
}
