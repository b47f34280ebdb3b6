// Stand-in: a media3 HLS value (library internal).
package r2;

public class d_2 {
    public d_2(int kind, float value, boolean flag) {
    }
}
