/*
 * Stores the engine as an Object in Y, so readers cast it back before use. x ignores collector and
 * returns null.
 */
package l2;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Holds the Flutter engine for the WebView helper channel; Y is the engine, whose plugin map gives
 * the webview_flutter_android plugin.
 */
public class u_2 {
    public final Object Y;

    public u_2(FlutterEngine engine) {
        this.Y = engine;
    }

    /** As a merged flow (CompatHolder's default kind), collects into collector. */
    public Object x(pb.h collector) {
        return null;
    }
}
