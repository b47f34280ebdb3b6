// Stand-in: datatransport's TransportScheduleCallback (library internal).
package app.events;

public interface ScheduleCallback {
}
