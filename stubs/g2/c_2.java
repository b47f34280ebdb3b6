// Stand-in: shrunk name of media3's CueGroup.
package g2;

public class c_2 {
}
