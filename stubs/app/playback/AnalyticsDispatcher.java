// Stand-in: media3's analytics collector task owner (library internal).
package app.playback;

import app.analytics.EventCollector;

public class AnalyticsDispatcher {
    public EventCollector collector;
}
