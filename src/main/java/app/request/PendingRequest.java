package app.request;

import app.core.ActionBinding;

/**
 * The island's one in-flight action: Y holds its (sessionId, requestId) pair, or null when none is
 * pending; sequence numbers the requests sent so far.
 */
public final class PendingRequest {
    public ActionBinding Y;
    public long sequence;
}
