// Stand-in for Flutter's StandardMessageCodec (lists, maps, strings, numbers and booleans).
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
