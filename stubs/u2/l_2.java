// Stand-in: shrunk name of media3's MediaCodecBufferEnqueuer (l queueInputBuffer, d
// queueSecureInputBuffer, g setParameters).
package u2;

import android.os.Bundle;

public interface l_2 {
    void start();

    void flush();

    void shutdown();

    void l(int index, int size, long timeUs, int flags);

    void d(int index, k2.a_2 cryptoInfo, long timeUs, int flags);

    void g(Bundle params);
}
