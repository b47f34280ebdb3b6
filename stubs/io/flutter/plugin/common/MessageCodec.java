// Stand-in for Flutter's MessageCodec. Messages stay Java objects here, so a codec only names the
// message type.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
