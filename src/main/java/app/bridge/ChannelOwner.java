package app.bridge;

import app.shared.AppSettings;

/** Owner of the method channel that native code invokes Dart methods on. */
public class ChannelOwner {
    /** Set once the channel is created; TaskRunnable kind 17 fails while it is still null. */
    public AppSettings methodChannel;
}
