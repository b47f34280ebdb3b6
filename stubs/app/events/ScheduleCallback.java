// Stand-in: datatransport's TransportScheduleCallback (library internal).
package app.events;

public interface ScheduleCallback {
    void onSchedule(Exception error);
}
