// Stand-in: a name under which the live-update code holds its Flutter MethodChannel.
package settings;

import io.flutter.plugin.common.BinaryMessenger;

public class AppSettings extends channels.AppSettings {
    public AppSettings(BinaryMessenger messenger, String name) {
        super(messenger, name);
    }
}
