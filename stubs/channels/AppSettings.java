// Stand-in: a name under which MainActivity holds a Flutter MethodChannel.
package channels;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public class AppSettings extends MethodChannel {
    public AppSettings(BinaryMessenger messenger, String name) {
        super(messenger, name);
    }
}
