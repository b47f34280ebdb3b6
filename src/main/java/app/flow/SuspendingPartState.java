/*
 * Holds the locals of a suspended FlowOps.first, including an ObjectHolder and a HandlerAdapter.
 * Proceed saves the result, sets the top bit of stateBits, and calls first again with null and
 * this frame.
 */
package app.flow;

import intrinsics.ObjectHolder;
import resume.Completion;
import step.StepFrame;

/**
 * FlowOps.first 的挂起状态帧。
 */
public final class SuspendingPartState extends StepFrame {
  public ObjectHolder holder;
  public int stateBits;
  public Object value;
  public HandlerAdapter adapter;
  public SuspendingPartState(Completion completion) {
    super(completion);
  }

  @Override
  public final Object proceed(Object result) {
    this.value = result;
    this.stateBits |= Integer.MIN_VALUE;
    return FlowOps.first(null, this);
  }
}
