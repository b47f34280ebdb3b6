// Stand-in: a name under which the live-update code holds its Flutter MethodChannel.
package settings;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public class AppSettings extends MethodChannel {
    public AppSettings(BinaryMessenger messenger, String name) {
        super(messenger, name);
    }
}
