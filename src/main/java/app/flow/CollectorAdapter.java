package app.flow;

import flowcore.FusibleSource;
import resume.Completion;

/**
 * 把 SharedStream 包装为 ValueCollector；返回 delegate 的结果。
 */
public final class CollectorAdapter implements ValueCollector, FusibleSource {
  public final SharedStream delegate;

  public CollectorAdapter(SharedStream delegate) {
    this.delegate = delegate;
  }

  @Override
  public Object emit(ValueHandler collector, Completion completion) {
    // The caller sees a suspension only when the delegate suspended.
    return delegate.emit(collector, completion);
  }
}
