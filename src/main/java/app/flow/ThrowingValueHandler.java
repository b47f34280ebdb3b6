/*
 * A ValueHandler that fails on every call by throwing the error given at construction, whatever
 * the value.
 */
package app.flow;

import resume.Completion;

/**
 * 收到任何值时都抛出构造时给定的异常。
 */
public final class ThrowingValueHandler implements ValueHandler {
  public final Throwable error;

  public ThrowingValueHandler(Throwable error) {
    this.error = error;
  }

  @Override
  public final Object handleValue(Object value, Completion completion) {
    try {
      throw error;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // 不声明受检异常地原样抛出
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Casting to the type parameter lets a checked Throwable escape a method that declares none.
    throw (T) thrown;
  }
}
