/*
 * Holds collectInto's progress across a suspension. proceed stores the value the suspension
 * resumed with, flags the frame as resumed, and calls collectInto again with this frame.
 * collectInto then reads resultHolder and producer from the frame to continue where it stopped.
 */
package app.flow;

import channels.ProducerHandle;
import step.StepFrame;

/**
 * ChannelSource.collectInto 的挂起状态帧。
 */
public final class SuspendingCollectIntoState extends StepFrame {
    public final ChannelSource owner;
    public int stateBits;
    public Object resultHolder;
    public ProducerHandle producer;

    /**
     * The completion is a StepFrame here, not a plain Completion as in the sibling frames.
     */
    public SuspendingCollectIntoState(ChannelSource owner, StepFrame completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object proceed(Object result) {
        // Stored before re-entry, so collectInto can read the resumed value from this frame.
        this.resultHolder = result;
        // The sign bit flags a resume so collectInto continues from the saved state.
        this.stateBits |= Integer.MIN_VALUE;
        // collectInto is re-entered with a null first argument and reads its state from this
        // frame.
        return this.owner.collectInto(null, this);
    }
}
