// Stand-in: shrunk name of media3's Cue.Builder (a text; e line, f lineType, g lineAnchor, h position,
// j textSizeType, k textSize, l size, p verticalType; a() builds).
package g2;

public class a_2 {
    public CharSequence a;
    public float e;
    public int f;
    public int g;
    public float h;
    public int j;
    public float k;
    public float l;
    public int p;

    /**
     * Returns null, unlike media3's Cue.Builder.build.
     */
    public b_2 a() {
        return null;
    }
}
