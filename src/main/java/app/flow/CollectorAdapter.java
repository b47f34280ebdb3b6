package app.flow;

import flowcore.FusibleSource;
import resume.Completion;
import signal.SuspendSignal;

/**
 * 把 SharedStream 包装为 ValueCollector；调用后始终返回挂起标记。
 */
public final class CollectorAdapter implements ValueCollector, FusibleSource {
  public final SharedStream delegate;

  public CollectorAdapter(SharedStream delegate) {
    this.delegate = delegate;
  }

  @Override
  public Object emit(ValueHandler collector, Completion completion) {
    // The delegate's return value is dropped.
    delegate.emit(collector, completion);
    // The caller always sees a suspension, even when the delegate finished at once.
    return SuspendSignal.COROUTINE_SUSPENDED;
  }
}
