// Stand-in: media3's ExoPlayer implementation (library internal).
package app.playback;

import app.media.PlayerControl;

public class PlaybackEngine implements PlayerControl {
    /**
     * Always null here, while media3's player always returns a timeline, which is empty when
     * nothing is loaded.
     */
    public Object currentTimeline() {
        return null;
    }
}
