// Stand-in: kotlinx-coroutines CompletableDeferredImpl.
package app.job;

public abstract class CompletionTask implements Completion {
}
