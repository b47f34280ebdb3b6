package app.net;

/**
 * Error carrying a code, a message and details that are sent back to Flutter.
 */
public class FlutterError extends RuntimeException {

  /** The error code. */
  public final String code;

  /** The error message. */
  public final String message;

  /** Extra data for the error. */
  public final Object details;

  /**
   * The details are held as an Object, but only a String can be passed in.
   */
  public FlutterError(String code, String message, String details) {
    this.code = code;
    this.message = message;
    this.details = details;
  }

  /**
   * Returns the message given to the constructor rather than the one held by RuntimeException.
   */
  @Override
  public final String getMessage() {
    return message;
  }
}
