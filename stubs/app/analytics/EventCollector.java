// Stand-in: media3's DefaultAnalyticsCollector (library internal).
package app.analytics;

import app.media.PlayerControl;
import app.transport.PeriodQueueTracker;

public class EventCollector {
    public PeriodQueueTracker queueTracker;
    public PlayerControl player;
}
