// Stand-in: shrunk name of media3's Subtitle (d getNextEventTimeIndex, i getEventTime, m getCues,
// n getEventTimeCount).
package g4;

import java.util.List;

public interface e_2 {
    int d(long timeUs);

    long i(int index);

    List<?> m(long timeUs);

    int n();
}
