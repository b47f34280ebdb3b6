/*
 * Emit feeds values to the handler; the returned object may signal suspension.
 */
package app.flow;

import resume.Completion;

/**
 * 值来源：把值交给给定的 ValueHandler。
 */
public interface ValueCollector {
  Object emit(ValueHandler collector, Completion completion);
}
