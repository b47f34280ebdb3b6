// Stand-in: datatransport's TransportBackend (library internal).
package app.backends;

public interface DeliveryBackend {
}
