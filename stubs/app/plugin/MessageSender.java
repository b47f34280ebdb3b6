// Stand-in: a name under which the code takes Flutter's BinaryMessenger.
package app.plugin;

import io.flutter.plugin.common.BinaryMessenger;

public interface MessageSender extends BinaryMessenger {
}
