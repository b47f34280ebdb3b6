// Stand-in: shrunk name of media3's MediaMetricsListener (o = pending player state, w = ioErrorType,
// y/z = dropped/played frame counts).
package m2;

public class h {
    public e2.j0_2 o;
    public int w;
    public int y;
    public int z;
}
