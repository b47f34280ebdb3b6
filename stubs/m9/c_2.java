// Stand-in: the shrunk name under which the code reads the Flutter engine (FlutterEngine).
package m9;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;

public class c_2 extends FlutterEngine {
    /** The engine's plugin registry, read as d.c. */
    public final d_2 d = new d_2(getPlugins().plugins);

    public c_2(Context context) {
        super(context);
    }
}
