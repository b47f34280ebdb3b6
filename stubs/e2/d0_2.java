// Stand-in: shrunk name of media3's MediaMetadata.
package e2;

public class d0_2 {
}
