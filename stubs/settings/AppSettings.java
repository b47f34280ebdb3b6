// Stand-in: a name under which code out of the build names Flutter's MethodChannel.
package settings;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public class AppSettings extends MethodChannel {
    public AppSettings(BinaryMessenger messenger, String name) {
        super(messenger, name);
    }
}
