// Stand-in: media3's HlsSampleStreamWrapper (its shrunk name is not in the tree): w asserts prepared,
// M0 its track groups.
package r2;

public class SampleStreamWrapper {
    public b3.t1_2 M0;

    /**
     * Empty here, where media3's check throws an IllegalStateException when the wrapper is not yet
     * prepared.
     */
    public void w() {
    }
}
