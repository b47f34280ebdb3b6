/*
 * Holds the locals of a suspended FlowOps.emitAll, such as a channel cursor and a target handler.
 * Because emitAll is static there is no owner, so proceed stores the result, sets the top bit of
 * stateBits, and calls emitAll with null, null, false and this frame.
 */
package app.flow;

import channels.ChannelCursor;
import channels.ValueChannel;
import resume.Completion;
import step.StepFrame;

/**
 * {@link FlowOps#emitAll} 的挂起状态。
 */
public final class SuspendingFlowState extends StepFrame {
  public ChannelCursor source;
  public ValueHandler collector;
  public boolean flag;
  public int stateBits;
  public ValueChannel buffer;
  public Object value;

  public SuspendingFlowState(Completion completion) {
    super(completion);
  }

  @Override
  public final Object proceed(Object result) {
    this.value = result;
    this.stateBits |= Integer.MIN_VALUE;
    return FlowOps.emitAll(null, null, false, this);
  }
}
