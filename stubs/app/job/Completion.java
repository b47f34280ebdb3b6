// Stand-in: kotlinx-coroutines CompletableDeferred.complete.
package app.job;

public interface Completion {
    boolean complete(Object value);
}
