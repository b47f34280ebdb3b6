// Stand-in: a name under which the code uses Flutter's MethodChannel, and also BasicMessageChannel's
// constructor (messenger, name, codec, taskQueue) plus an R8 default-argument mask, and its send.
package app.shared;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

public class AppSettings extends app.settings.AppSettings {
    public AppSettings(BinaryMessenger messenger, String name) {
        super(messenger, name);
    }

    public AppSettings(BinaryMessenger messenger, String name, MessageCodec<?> codec, Object taskQueue, int mask) {
        super(messenger, name);
    }

    public void send(Object message, BasicMessageChannel.Reply<Object> callback) {
        messenger.send(name, message, callback == null ? null : callback::reply);
    }
}
