// Stand-in: shrunk name of media3's DecoderCounters (g = dropped, e = rendered output buffers).
package l2;

public class c_2 {
    public int g;
    public int e;
}
