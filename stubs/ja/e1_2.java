// Stand-in: shrunk name of webview_flutter_android's WebViewFlutterPlugin: Y is its registrar; Dart
// creates a WebView under an id through WebView.pigeon_defaultConstructor ([id] -> [null]).
package ja;

import android.webkit.WebView;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.Collections;
import java.util.List;

public class e1_2 implements FlutterPlugin {
    public final ProxyApiRegistrar Y = new ProxyApiRegistrar(new c_2());
    private BasicMessageChannel<Object> defaultConstructor;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        // Only this one pigeon channel gets a handler, so the plugin's other channels answer null.
        defaultConstructor = new BasicMessageChannel<>(binding.getBinaryMessenger(),
                "dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_defaultConstructor", StandardMessageCodec.INSTANCE);
        defaultConstructor.setMessageHandler((message, reply) -> {
            long id = ((Number) ((List<?>) message).get(0)).longValue();
            Y.h0.addDartCreatedInstance(new WebView(binding.getApplicationContext()), id);
            reply.reply(Collections.singletonList(null));
        });
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        defaultConstructor.setMessageHandler(null);
    }
}
