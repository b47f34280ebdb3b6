/*
 * Suspension frame for State3AUpdater.update that keeps its in-progress values in fields between
 * resumptions.
 */
package app.camera;

import app.async.ContinuationStep;
import app.pipe.AeMode;
import app.pipe.ModeParams;
import app.util.ValueHolder;

public final class StateContinuation extends ContinuationStep {
    public final State3AUpdater owner;
    public Object result;
    public int resultState;
    public int resumeIndex;
    public GraphHandle graphRef;
    public ValueHolder requestOptions;
    public Long timestamp;
    public ModeParams aeParams;
    public ModeParams afParams;
    public AeMode state3A;

    public StateContinuation(State3AUpdater owner, ContinuationStep completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object resume(Object obj) {
        this.result = obj;
        this.resultState |= 0x80000000;
        // Stores the resumed value, sets bit 31 of resultState, then re-enters update with
        // placeholder arguments and this frame.
        return this.owner.update(null, null, null, null, null, null, null, null, 0, null, null, this);
    }
}
