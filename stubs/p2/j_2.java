// Stand-in: shrunk name of media3's DASH RangedUri.
package p2;

public class j_2 {
}
