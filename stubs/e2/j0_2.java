// Stand-in: shrunk name of the media3 player state MediaMetricsListener keeps pending.
package e2;

public class j0_2 {
}
