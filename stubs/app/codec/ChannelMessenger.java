// Stand-in: a name under which the code takes Flutter's BinaryMessenger.
package app.codec;

import io.flutter.plugin.common.BinaryMessenger;

public interface ChannelMessenger extends BinaryMessenger {
}
