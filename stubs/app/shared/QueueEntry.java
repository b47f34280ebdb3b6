// Stand-in: media3's MediaPeriodId as a queue entry (library internal).
package app.shared;

public class QueueEntry {
}
