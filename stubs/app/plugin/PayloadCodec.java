// Stand-in: a name under which the code takes Flutter's MessageCodec (the pigeon codec).
package app.plugin;

import io.flutter.plugin.common.MessageCodec;

public interface PayloadCodec extends MessageCodec<Object> {
}
