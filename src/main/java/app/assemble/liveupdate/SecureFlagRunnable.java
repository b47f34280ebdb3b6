/*
 * Sets or clears the activity window's secure flag and then replies null; AssembleMethodHandler
 * posts it with runOnUiThread so the window is changed on the UI thread.
 */
package app.assemble.liveupdate;

import com.weldetor.dmao_app.MainActivity;

import reply.ValueBox;

public final class SecureFlagRunnable implements Runnable {
  public final boolean secure;
  public final MainActivity activity;
  public final ValueBox result;

  public SecureFlagRunnable(boolean secure, MainActivity activity, ValueBox result) {
    this.secure = secure;
    this.activity = activity;
    this.result = result;
  }

  @Override
  public void run() {
    // 8192 is WindowManager.LayoutParams.FLAG_SECURE.
    if (this.secure) {
      this.activity.getWindow().addFlags(8192);
    } else {
      this.activity.getWindow().clearFlags(8192);
    }
    this.result.success(null);
  }
}
