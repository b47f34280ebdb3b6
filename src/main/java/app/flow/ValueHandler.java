/*
 * Returns either a result or, as HandlerAdapter shows, the suspension marker.
 */
package app.flow;

import resume.Completion;

/**
 * 值处理接口：逐个接收值，可挂起。
 */
public interface ValueHandler {
  Object handleValue(Object value, Completion completion);
}
