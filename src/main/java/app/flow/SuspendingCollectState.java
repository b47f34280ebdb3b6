/*
 * Holds the locals of a suspended CollectSource.emit. On resume, proceed records the result, sets
 * the top bit of stateBits, and calls owner.emit again with a null handler and this frame.
 */
package app.flow;

import resume.Completion;
import step.StepFrame;

/**
 * CollectSource.emit 的挂起状态帧。
 */
public final class SuspendingCollectState extends StepFrame {
  public final CollectSource owner;
  public int stateBits;
  public Object resultHolder;
  public ValueHandler handler;
  public Object pendingValue;

  public SuspendingCollectState(CollectSource owner, Completion completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object proceed(Object result) {
    this.resultHolder = result;
    this.stateBits |= Integer.MIN_VALUE;
    return owner.emit(null, this);
  }
}
