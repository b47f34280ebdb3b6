// Stand-in: kotlinx-coroutines SendChannel.close.
package app.stream;

public interface Sink {
    boolean close(Throwable cause);
}
