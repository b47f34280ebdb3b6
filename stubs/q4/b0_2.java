// Stand-in: shrunk name of media3's SeiReader; c holds its track outputs.
package q4;

public class b0_2 {
    public Object[] c;
}
