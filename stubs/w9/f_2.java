// Stand-in: shrunk name of Flutter's BinaryMessenger.
package w9;

import io.flutter.plugin.common.BinaryMessenger;

public interface f_2 extends BinaryMessenger {
}
