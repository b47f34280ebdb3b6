// Stand-in: datatransport's CctTransportBackend (library internal).
package app.cct;

import app.backends.DeliveryBackend;
import app.transport.EventRecord;

public class DefaultDeliveryBackend implements DeliveryBackend {
    /**
     * Returns the event as passed, unlike CctTransportBackend.decorate, which adds device metadata
     * to the event.
     */
    public EventRecord decorate(EventRecord event) {
        return event;
    }
}
