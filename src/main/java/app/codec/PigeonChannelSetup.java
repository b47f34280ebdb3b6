/*
 * Registers handlers for two named channels on the messenger, both using the codec from ja.f_2.b.
 * Each handler wraps the same instance manager with selector 0 or 1. A null manager makes G
 * receive null for both channels.
 */
package app.codec;

public abstract class PigeonChannelSetup {
    public static void setUpChannels(w9.f_2 binaryMessenger, ja.c_2 instanceManager) {
        ma.j_2 codec = ja.f_2.b;
        b3.a1_2 channel = new b3.a1_2(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference", (w9.l_2) codec.getValue(), null, 25);
        if (instanceManager != null) {
            channel.G(new ja.e_2(instanceManager, 0));
        } else {
            channel.G(null);
        }
        b3.a1_2 clearChannel = new b3.a1_2(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.clear", (w9.l_2) codec.getValue(), null, 25);
        if (instanceManager != null) {
            clearChannel.G(new ja.e_2(instanceManager, 1));
        } else {
            clearChannel.G(null);
        }
    }
}
