// Stand-in: datatransport's EventInternal (library internal).
package app.transport;

public class EventRecord {
}
