// Stand-in: a name under which the code takes Flutter's MethodChannel.Result.
package app.plugin;

import io.flutter.plugin.common.MethodChannel;

public interface SessionListener extends MethodChannel.Result {
}
