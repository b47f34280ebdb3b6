/*
 * Reports a task's exception on the result as an error, coded MD5 for kind 0 and PATCH for any
 * other kind, passing the exception's message, which may be null.
 */
package app.assemble.liveupdate;

import reply.ValueBox;

/** Reports a failed task to the waiting result. */
public final class ErrorReplyRunnable implements Runnable {
  public final int kind;
  public final ValueBox result;
  public final Exception error;

  public ErrorReplyRunnable(ValueBox result, Exception error, int kind) {
    this.kind = kind;
    this.result = result;
    this.error = error;
  }

  @Override
  public void run() {
    switch (kind) {
      case 0:
        result.error("MD5", error.getMessage(), null);
        break;
      case 1:
      default:
        result.error("PATCH", error.getMessage(), null);
        break;
    }
  }
}
