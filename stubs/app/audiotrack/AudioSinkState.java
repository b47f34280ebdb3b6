// Stand-in: media3 DefaultAudioSink's static AudioTrack release state (library internal).
package app.audiotrack;

import java.util.concurrent.ExecutorService;

public class AudioSinkState {
    public static final Object releaseLock = new Object();
    public static int pendingReleaseCount;
    public static ExecutorService releaseExecutor;
}
