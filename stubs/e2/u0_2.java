// Stand-in: shrunk name of media3's TrackGroup.
package e2;

public class u0_2 {
}
