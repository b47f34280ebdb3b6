// Stand-in: shrunk name of media3's DashSegmentIndex.
package o2;

public interface h {
    long A(long segmentNum, long periodDurationUs);

    long I(long periodDurationUs, long nowUnixTimeUs);

    p2.j_2 J(long segmentNum);

    boolean K();

    long O();

    long Q(long periodDurationUs);

    long R(long periodDurationUs, long nowUnixTimeUs);

    long e(long segmentNum);

    long o(long timeUs, long periodDurationUs);

    long v(long periodDurationUs, long nowUnixTimeUs);
}
