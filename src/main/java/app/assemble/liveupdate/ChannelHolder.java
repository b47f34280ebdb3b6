/*
 * Shares a volatile, possibly null live-action channel and a main-looper Handler across threads.
 */
package app.assemble.liveupdate;

import android.os.Handler;
import android.os.Looper;

import channel.ChannelSender;

public abstract class ChannelHolder {

  public static volatile ChannelSender liveActionChannel;

  public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
