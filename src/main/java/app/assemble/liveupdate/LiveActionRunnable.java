/*
 * Runnable whose kind picks its action: kind 0 invokes liveActionPending on the shared channel
 * when one is set, while the Owner constructor builds kind 1, which does nothing when run.
 */
package app.assemble.liveupdate;

import channel.ChannelSender;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

import support.Owner;

public final class LiveActionRunnable implements Runnable {
  public final int kind;

  public LiveActionRunnable(int kind) {
    this.kind = kind;
  }

  public LiveActionRunnable(Owner owner) {
    this.kind = 1;
  }

  private void noOp() {}

  @Override
  public void run() {
    switch (kind) {
      case 0:
        ChannelSender ch0 = ChannelHolder.liveActionChannel;
        if (ch0 != null) ch0.invokeMethod("liveActionPending", null, null);
        break;
      case 1:
        break;
      default:
        int receiverState = AlarmManagerSchedulerBroadcastReceiver.a;
        break;
    }
  }
}
