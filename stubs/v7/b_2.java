// Stand-in: shrunk name of Guava's ListenableFuture.
package v7;

public interface b_2 {
    /**
     * Never runs listener here, where Guava's addListener runs it on executor once the future
     * completes.
     */
    default void a(Runnable listener, java.util.concurrent.Executor executor) {
    }
}
