package wakelock;

import android.app.Activity;

/** Holds the activity the plugin is currently attached to, or null when there is none. */
public final class ActivityHolder {
  /**
   * Written only by the plugin's activity callbacks; null between detach and the next attach.
   */
  public Activity activity;

  public ActivityHolder(Activity activity) {
    this.activity = activity;
  }

  public ActivityHolder() {}
}
