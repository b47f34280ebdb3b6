// Stand-in: androidx.concurrent CallbackToFutureAdapter.Completer.
package app.concurrent;

public interface Completer {
    boolean set(Object value);

    boolean setException(Throwable error);

    boolean setCancelled();
}
