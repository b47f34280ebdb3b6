/*
 * Subclass adding disconnect, which acts only for kind 0 and casts target to MethodChannel. Other
 * kinds ignore the call, and b() is inherited unchanged.
 */
package events;

import io.flutter.plugin.common.MethodChannel;

/** The app's EventBus under the name its services use. */
public class EventBus extends app.bridge.EventBus {
    public EventBus(int kind, Object target) {
        super(kind, target);
    }

    /**
     * Kind 0 is the smart-board BLE link, which lives on the Dart side: asks Dart to disconnect it
     * over the BLE session channel (target).
     */
    public void disconnect() {
        if (kind == 0) {
            ((MethodChannel) target).invokeMethod("disconnect", null);
        }
    }
}
