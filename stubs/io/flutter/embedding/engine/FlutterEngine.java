// Stand-in for the Flutter engine (not served by any registry): no Dart VM runs; its messenger
// carries channel messages between native code and the Dart-side stand-in.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.PluginRegistry;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PluginRegistry plugins;

    public FlutterEngine(Context context) {
        plugins = new PluginRegistry(context, dartExecutor);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    /**
     * Only detaches the plugins; Flutter's destroy also releases the native engine and its
     * resources.
     */
    public void destroy() {
        plugins.removeAll();
    }
}
