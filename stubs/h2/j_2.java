// Stand-in: shrunk name of media3's SEI message consumer (consume(presentationTimeUs, seiBuffer)).
package h2;

public interface j_2 {
    void b(long time, s_2 data);
}
