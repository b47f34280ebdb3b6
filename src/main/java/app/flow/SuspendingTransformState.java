/*
 * Holds the locals of a suspended FlowStage.emit that kept a guarded collector, a pending stage
 * and a handler. Proceed saves the resumed result in resultHolder, sets the top bit of stateBits,
 * and reenters owner.emit with a null collector and this frame.
 */
package app.flow;

import flowcore.GuardedCollector;
import resume.Completion;
import stage.FlowStage;
import step.StepFrame;

/**
 * FlowStage.emit 的挂起状态帧。
 */
public final class SuspendingTransformState extends StepFrame {
  public final FlowStage owner;
  public int stateBits;
  public Object resultHolder;
  public GuardedCollector collector;
  public FlowStage pending;
  public ValueHandler handler;

  public SuspendingTransformState(FlowStage owner, Completion completion) {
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
