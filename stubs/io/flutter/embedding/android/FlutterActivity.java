// Stand-in for Flutter's FlutterActivity: creates the engine, registers the generated plugins,
// and calls configureFlutterEngine / cleanUpFlutterEngine as the real one does.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new m9.c_2(this);
        configureFlutterEngine(flutterEngine);
        flutterEngine.getPlugins().attachToActivity(this);
    }

    @Override
    protected void onDestroy() {
        flutterEngine.getPlugins().detachFromActivity();
        cleanUpFlutterEngine(flutterEngine);
        flutterEngine.destroy();
        super.onDestroy();
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    /** As in Flutter: registers the plugins listed in the app's GeneratedPluginRegistrant. */
    public void configureFlutterEngine(FlutterEngine engine) {
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getMethod("registerWith", FlutterEngine.class).invoke(null, engine);
        } catch (ReflectiveOperationException e) {
            // A missing or failing GeneratedPluginRegistrant throws here, while Flutter's own
            // automatic registration only logs the error and carries on.
            throw new IllegalStateException(e);
        }
    }

    public void cleanUpFlutterEngine(FlutterEngine engine) {
    }
}
