package app.bridge;

import io.flutter.plugin.common.MethodChannel;

/** Owner of the method channel that native code invokes Dart methods on. */
public class ChannelOwner {
    /** Set once the channel is created; TaskRunnable kind 17 fails while it is still null. */
    public MethodChannel methodChannel;
}
