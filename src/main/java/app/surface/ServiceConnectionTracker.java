/*
 * bind refuses an explicit intent whose target package is in the stopped state, then binds with an
 * executor on API 29 and later when one is given, or with the plain bindService call otherwise;
 * unbind ignores the exceptions unbinding can throw.
 */
package app.surface;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import app.service.TrackedServiceConnection;
import app.wrappers.PackageWrappers;

import java.util.NoSuchElementException;
import java.util.concurrent.Executor;

/** Binds to and unbinds from services. */
public final class ServiceConnectionTracker {

  public static final Object lock = new Object();
  public static volatile ServiceConnectionTracker instance = null;

  public void unbind(Context context, TrackedServiceConnection callback) {
    try {
      // The ignored exceptions cover a connection that is not currently bound, so unbinding twice
      // has no effect.
      context.unbindService(callback);
    } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
    }
  }

  public boolean bind(
      Context context, String name, Intent intent, TrackedServiceConnection callback, Executor executor) {
    ComponentName componentName = intent.getComponent();
    // Implicit intents have no component and skip the stopped check.
    if (componentName != null) {
      String packageName = componentName.getPackageName();

      boolean stopped;
      try {
        // 0x200000: the target package is in the stopped state
        stopped = (PackageWrappers.of(context).context.getPackageManager()
            .getApplicationInfo(packageName, 0).flags & 0x200000) != 0;
      } catch (PackageManager.NameNotFoundException e) {
        // An unknown package is not treated as stopped, so binding is still tried.
        stopped = false;
      }
      if (stopped) {
        Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
        return false;
      }
    }

    if (Build.VERSION.SDK_INT >= 29 && executor != null) {
      return SurfaceUtils.bindServiceExecutor(context, intent, executor, callback);
    } else {
      return context.bindService(
          intent,
          callback,
          4225
      );
    }
  }
}
