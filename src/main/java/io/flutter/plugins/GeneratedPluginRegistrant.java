/*
 * Each call creates new plugin instances and adds them, in this order, to the given engine's
 * plugin registry.
 */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/** Registers the app's Flutter plugins with the engine, as Flutter's tooling generates it. */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new ja.e1_2());
        flutterEngine.getPlugins().add(new wakelock.WakelockPlugin());
    }
}
