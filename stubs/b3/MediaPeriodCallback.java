// Stand-in: media3's MediaPeriod.Callback (its shrunk name is not in the tree); y is onPrepared.
package b3;

public interface MediaPeriodCallback extends m1_2 {
    void y(n1_2 period);
}
