/*
 * Exception raised for screen-on failures, built from a Status, a message or no argument.
 */
package wakelock;

import com.google.android.gms.common.api.Status;

/** Wraps the {@link Status} as an {@link Exception}. */
public class WakelockException extends Exception {
  public WakelockException(Status status) {
    // A null status message becomes empty, giving e.g. "7: ".
    super(status.getStatusCode() + ": " + (status.getStatusMessage() == null ? "" : status.getStatusMessage()));
  }

  public WakelockException() {
    super("wakelock requires a foreground activity");
  }

  public WakelockException(String e) {
    super(e);
  }
}
