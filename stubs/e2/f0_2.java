// Stand-in: shrunk name of media3's Metadata.
package e2;

public class f0_2 {
}
