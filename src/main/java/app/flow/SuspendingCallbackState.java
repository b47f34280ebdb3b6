/*
 * Holds the locals of a suspended UpstreamSource.emit. On resume, proceed stores the result in
 * resultHolder, sets the top bit of stateBits, and calls owner.emit again with a null collector
 * and this frame.
 */
package app.flow;

import flowcore.GuardedCollector;
import resume.Completion;
import source.UpstreamSource;
import step.StepFrame;

/**
 * UpstreamSource.emit 的挂起状态帧。
 */
public final class SuspendingCallbackState extends StepFrame {
    public final UpstreamSource owner;
    public int stateBits;
    public Object resultHolder;
    public GuardedCollector collector;

    public SuspendingCallbackState(UpstreamSource owner, Completion completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object proceed(Object result) {
        this.resultHolder = result;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
