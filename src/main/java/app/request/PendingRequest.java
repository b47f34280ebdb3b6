/*
 * Mutable holder with no methods; the code sending island actions updates both fields itself.
 */
package app.request;

import app.core.ActionBinding;

/**
 * The island's one in-flight action: pending holds its (sessionId, requestId) pair, or null when
 * none is pending; sequence numbers the requests sent so far.
 */
public final class PendingRequest {
    public ActionBinding pending;
    public long sequence;
}
