// Stand-in: shrunk name of Flutter's MessageCodec.
package w9;

import io.flutter.plugin.common.MessageCodec;

public interface l_2 extends MessageCodec<Object> {
}
