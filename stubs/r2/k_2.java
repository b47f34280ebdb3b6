// Stand-in: shrunk name of media3's HlsMediaPeriod (u0 callback, v0 pending prepares, w0 track
// groups, x0 sample stream wrappers).
package r2;

public class k_2 implements b3.n1_2 {
    public b3.MediaPeriodCallback u0;
    public int v0;
    public b3.t1_2 w0;
    public SampleStreamWrapper[] x0;
}
