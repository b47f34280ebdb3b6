// Stand-in: a name under which the code takes Flutter's MethodChannel.Result.
package app.results;

import io.flutter.plugin.common.MethodChannel;

public interface CallResult extends MethodChannel.Result {
}
