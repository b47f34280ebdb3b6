/*
 * Holds the locals of a suspended DelegatingHandler.handleValue. Proceed saves the resumed result
 * into value, sets the top bit of stateBits, and reenters owner.handleValue with a null value and
 * this frame.
 */
package app.flow;

import resume.Completion;
import step.StepFrame;

/**
 * DelegatingHandler.handleValue 的挂起状态帧。
 */
public final class SuspendingDelegateState extends StepFrame {
  public final DelegatingHandler owner;
  public int stateBits;
  public DelegatingHandler delegateHolder;
  public Object value;
  public Object pendingValue;
  public SuspendingDelegateState(DelegatingHandler owner, Completion completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object proceed(Object result) {
    this.value = result;
    this.stateBits |= Integer.MIN_VALUE;
    return owner.handleValue(null, this);
  }
}
