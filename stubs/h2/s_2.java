// Stand-in: shrunk name of media3's ParsableByteArray.
package h2;

public class s_2 {
}
