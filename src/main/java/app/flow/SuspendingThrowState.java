/*
 * Holds the locals of a suspended FlowOps.catchError, including an error field. Proceed stores the
 * result, sets the top bit of stateBits, and reenters catchError with three nulls and this frame.
 */
package app.flow;

import resume.Completion;
import step.StepFrame;

/**
 * FlowOps.catchError 的挂起状态帧。
 */
public final class SuspendingThrowState extends StepFrame {
  public Object result;
  public int stateBits;
  public Throwable error;
  public SuspendingThrowState(Completion completion) {
    super(completion);
  }

  @Override
  public final Object proceed(Object result) {
    this.result = result;
    this.stateBits |= Integer.MIN_VALUE;
    return FlowOps.catchError(null, null, null, this);
  }
}
