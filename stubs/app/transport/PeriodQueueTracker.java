// Stand-in: media3's MediaPeriodQueueTracker (library internal).
package app.transport;

import app.collect.FrozenCollection;
import app.media.PeriodInfo;
import app.media.PlayerControl;
import app.shared.QueueEntry;

public class PeriodQueueTracker {
    public FrozenCollection queue;
    public QueueEntry playingEntry;
    public QueueEntry readingEntry;
    public QueueEntry currentEntry;
    public PeriodInfo period;

    /**
     * Always null in this stub; media3 matches the player's current period against the queue.
     */
    public static QueueEntry findCurrent(PlayerControl player, FrozenCollection queue, QueueEntry playing, PeriodInfo period) {
        return null;
    }

    public void updateTimelines(Object timeline) {
    }
}
