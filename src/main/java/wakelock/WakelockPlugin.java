/*
 * Toggles the keep-screen-on window flag of the attached activity. The ActivityHolder exists only
 * between engine attach and detach; the activity callbacks fill or clear its activity, and
 * setKeepScreenOn reads it, so requests work only while an activity is attached.
 */
package wakelock;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import unnamed.ToggleMessage;
import unnamed.WakelockApi;
import unnamed.WakelockApiCompanion;

/** Plugin that keeps the screen of the attached activity on while enabled. */
public final class WakelockPlugin implements FlutterPlugin, WakelockApi,
    ActivityAware {
  public ActivityHolder holder;

  public WakelockPlugin() {
  }

  /**
   * Fails with WakelockException when no activity is attached, for example between a config-change
   * detach and the reattach.
   */
  public void setKeepScreenOn(ToggleMessage arg) throws WakelockException {
    final ActivityHolder currentHolder = holder;
    if (currentHolder.activity == null) {
      throw new WakelockException();
    }
    final Activity activity = currentHolder.activity;
    final Window window = activity.getWindow();
    final WindowManager.LayoutParams layoutParams = window.getAttributes();
    // Reads the current keep-screen-on bit so the flag is changed only when the requested state
    // differs from it.
    final boolean previousKeepScreenOn = (layoutParams.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;

    final boolean keepOn = arg.keepOn;
    if (keepOn) {
      if (!previousKeepScreenOn) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      }
    }
    else {
      if (previousKeepScreenOn) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      }
    }
  }

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    WakelockApiCompanion.setUp(WakelockApi.Companion, binding.getBinaryMessenger(), this);
    holder = new ActivityHolder();
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    // Passes null in place of this plugin when detaching, then drops the holder.
    WakelockApiCompanion.setUp(WakelockApi.Companion, binding.getBinaryMessenger(), null);
    holder = null;
  }

  @Override
  public void onAttachedToActivity(ActivityPluginBinding activityPluginBinding) {
    if (this.holder != null) {
      this.holder.activity = activityPluginBinding.getActivity();
    }
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    // A config change is treated as a full detach, so keep-screen-on requests fail until the
    // reattach sets the activity again.
    onDetachedFromActivity();
  }

  @Override
  public void onReattachedToActivityForConfigChanges(ActivityPluginBinding activityPluginBinding) {
    onAttachedToActivity(activityPluginBinding);
  }

  @Override
  public void onDetachedFromActivity() {
    if (this.holder != null) {
      this.holder.activity = null;
    }
  }
}
