/*
 * Completes a TaskCompleter from a Status: when X is zero or less the result is set, otherwise the
 * exception is a ResolvableApiException if Z is non-null, else an ApiException.
 */
package app.internal;

import app.api.ApiException;
import app.api.ResolvableApiException;
import app.tasks.TaskCompleter;

import com.google.android.gms.common.api.Status;

public abstract class ResultDispatcher {
    public static void dispatchResult(Status status, Object result, TaskCompleter completer) {
        if (status.X <= 0) {
            completer.task.setResult(result);
            return;
        }
        completer.setException(status.Z != null ? new ResolvableApiException(status) : new ApiException(status));
    }
}
