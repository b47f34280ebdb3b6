// Stand-in: shrunk name of media3's MediaLoadData; X is dataType.
package b3;

public class a0_2 {
    public int X;
}
