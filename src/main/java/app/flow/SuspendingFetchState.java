/*
 * Holds the locals of a suspended ChainedHandler.handleValue. Proceed stores the resumed result in
 * pendingValue rather than resultHolder, sets the top bit of stateBits, then reenters
 * owner.handleValue with a null value and this frame.
 */
package app.flow;

import chain.ChainedHandler;
import resume.Completion;
import step.StepFrame;

/**
 * ChainedHandler.handleValue 的挂起状态帧。
 */
public final class SuspendingFetchState extends StepFrame {
  public final ChainedHandler owner;
  public int stateBits;
  public Object resultHolder;
  public ChainedHandler pending;
  public Object pendingValue;

  public SuspendingFetchState(ChainedHandler owner, Completion completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object proceed(Object result) {
    this.pendingValue = result;
    this.stateBits |= Integer.MIN_VALUE;
    return owner.handleValue(null, this);
  }
}
