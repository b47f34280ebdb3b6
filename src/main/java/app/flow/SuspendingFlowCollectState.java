/*
 * Holds the locals of a suspended SharedStream.emit, including a ResultRef and a WorkHandle.
 * Proceed keeps the resumed result in value, sets the top bit of stateBits, and reenters flow.emit
 * with a null handler and this frame.
 */
package app.flow;

import resume.Completion;
import step.StepFrame;
import work.WorkHandle;

/**
 * SharedStream.emit 的挂起状态帧。
 */
public final class SuspendingFlowCollectState extends StepFrame {
  public final SharedStream flow;
  public SharedStream collector;
  public Object resultHolder;
  public ResultRef ref;
  public WorkHandle buffer;
  public Object value;
  public ValueHandler handler;
  public int stateBits;

  public SuspendingFlowCollectState(SharedStream flow, Completion completion) {
    super(completion);
    this.flow = flow;
  }

  @Override
  public final Object proceed(Object result) {
    this.value = result;
    this.stateBits |= Integer.MIN_VALUE;
    return flow.emit(null, this);
  }
}
