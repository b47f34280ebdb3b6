/*
 * Callback whose b() result depends on kind. Kind 11 reads the service's wifiNetwork on every
 * call, so callers get the network held at that moment rather than one captured at construction.
 * Every other kind returns null.
 */
package app.bridge;

/** Merged callback; kind chooses what target is and what the callback does. */
public class EventBus implements bb.a_2 {
    public final int kind;
    public final Object target;

    public EventBus(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** Kind 11 (target: the projector service): the Wi-Fi network it holds, or null. */
    @Override
    public Object b() {
        if (kind == 11) return ((com.weldetor.dmao_app.ProjectorConnectionService) target).wifiNetwork;
        return null;
    }
}
