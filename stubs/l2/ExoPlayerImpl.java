// Stand-in: media3's ExoPlayerImpl (its shrunk name is not in the tree); R is its mediaMetadata.
package l2;

public class ExoPlayerImpl {
    public e2.d0_2 R;
}
