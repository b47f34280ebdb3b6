// Stand-in: a library listener of the secondary request path (library internal).
package app.callbacks;

public interface CallbackListener {
}
